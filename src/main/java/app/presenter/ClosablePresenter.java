/*
 * View contract that adds only a close action to the base content view.
 */
package app.presenter;

import app.navigation4.BaseContentView;

public interface ClosablePresenter extends BaseContentView {
    void close();
}
