/*
 * Holds every field of a feed status, each with a getter and a setter. The view type decides which
 * row a list adapter draws, and setViewType returns the item so that a placeholder row can be made
 * in one expression. getReportKey derives a per-status key from kind and id. The downloaded copy's
 * location sits in local, while path, downloading and progress are transient and so stay out of
 * any serialization that honours that modifier.
 */
package api.model;

/**
 * A status of the feed (video, image, gif or quote), or a placeholder row (header, categories, ad,
 * suggestions, slides, users) that only carries its view type.
 */
public class FeedItem {

    /**
     * Boxed, so an item that was only given a view type has a null id.
     */
    private Integer id;
    /**
     * Picks the report key prefix; a null kind counts as video.
     */
    private String kind;
    private String title;
    private String description;
    /**
     * Plain boolean flags that default to false; their getters use get rather than is.
     */
    private boolean review;
    private boolean comment;
    private int comments;
    private int downloads;
    private int views;
    private int shares;
    private int font;
    private String color;
    private String user;
    private Integer userid;
    private String userimage;
    private String thumbnail;
    private String original;
    private String type;
    private String extension;
    private String created;
    private String tags;
    private int like;
    private int love;
    private int woow;
    private int angry;
    private int sad;
    private int haha;
    // Where the downloaded copy lies on the device.
    private String local;
    // A status row unless set; 0 is the header row that stored lists leave out.
    private int viewType = 2;
    /**
     * These transient fields come back as null, false or 0 whenever an item is rebuilt by
     * serialization that skips them.
     */
    private transient String path;
    private transient boolean downloading;
    private transient int progress;

    public FeedItem setViewType(int viewType) {
        this.viewType = viewType;
        // Returns this, so new FeedItem().setViewType(1) yields a ready placeholder row of type 1.
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    /** The key under which AppUtils.report hides this status: "GIF_" + id, "Video_" + id, ... */
    public String getReportKey() {
        // Traced for id 7: kind "gif" gives "GIF_7", the only prefix written all in capitals.
        if ("gif".equals(kind)) {
            return "GIF_" + id;
        }
        // A null kind and "video" both give "Video_7".
        if (kind == null || "video".equals(kind)) {
            return "Video_" + id;
        }
        // Any other kind gets its first letter capitalised: "image" gives "Image_7", "quote" gives
        // "Quote_7".
        return Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + "_" + id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getReview() {
        return review;
    }

    public void setReview(boolean review) {
        this.review = review;
    }

    public boolean getComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    /**
     * Takes a boxed Integer, which is unboxed into the int field.
     */
    public void setShares(Integer shares) {
        this.shares = shares;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Integer getUserId() {
        return userid;
    }

    public void setUserId(int userid) {
        this.userid = userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserImage(String userimage) {
        this.userimage = userimage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLove() {
        return love;
    }

    public void setLove(int love) {
        this.love = love;
    }

    public int getWoow() {
        return woow;
    }

    public void setWoow(int woow) {
        this.woow = woow;
    }

    public int getAngry() {
        return angry;
    }

    public void setAngry(int angry) {
        this.angry = angry;
    }

    public int getSad() {
        return sad;
    }

    public void setSad(int sad) {
        this.sad = sad;
    }

    public int getHaha() {
        return haha;
    }

    public void setHaha(int haha) {
        this.haha = haha;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
