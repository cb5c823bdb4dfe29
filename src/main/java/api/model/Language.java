/*
 * Holds a language's id, name and flag image, plus a selected flag set by the choice rows; getName
 * reads the language field and getFlagUrl the image field.
 */
package api.model;

public class Language {

    private Integer id;
    private String language;
    private String image;
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return language;
    }

    public String getFlagUrl() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
