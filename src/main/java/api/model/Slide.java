package api.model;

/**
 * A picture of the slider row at the top of the feed, with the page it opens.
 */
public class Slide {

    private Integer id;
    private String title;
    private String image;
    private String type;
    private String url;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
