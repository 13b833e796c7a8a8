/*
 * View contract for showing and hiding a loading state on the base content view.
 */
package app.presenter;

import app.navigation4.BaseContentView;

public interface ViewContract extends BaseContentView {
    void showLoading();

    void hideLoading();
}
