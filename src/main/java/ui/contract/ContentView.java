package ui.contract;

import app.navigation4.BaseContentView;

/**
 * Contract for showing a video, an article or an error message, or closing the view.
 */
public interface ContentView extends BaseContentView {
    void showVideo(String videoId, boolean autoPlay, boolean live);
    void dismiss();
    void showError(String message);
    void showArticle(String id, String title, String url, String type);
    /** Opens the sign-in page (the match centre's live audio asks for it). */
    void openLogin();
}
