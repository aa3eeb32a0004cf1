package co.bravatra.commonlib.firebase.models;

/** A push dialog: every part is optional and empty when the payload leaves it out. */
public final class Dialog {
    private String title = "";
    private String content = "";
    private String imageUrl = "";
    private String url = "";
    private String btnOkText = "";
    private String btnCancelText = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getBtnOkText() {
        return btnOkText;
    }

    public String getBtnCancelText() {
        return btnCancelText;
    }
}
