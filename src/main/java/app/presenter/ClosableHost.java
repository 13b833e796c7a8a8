/*
 * View contract that adds close and refresh to the base content view.
 */
package app.presenter;

import app.navigation4.BaseContentView;

public interface ClosableHost extends BaseContentView {
    void close();
    void refresh();
}
