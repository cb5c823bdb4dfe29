/*
 * Holds a category's id, title and image, plus a selected flag that has the only setter, so
 * pickers can toggle it on the device.
 */
package api.model;

public class Category {

    private Integer id;
    private String title;
    private String image;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
