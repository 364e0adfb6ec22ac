package ae.gov.fenlevex.smartprosecution.menu;

/**
 * One home menu entry: its label and icon.
 */
public class MenuItem {
    private String name;
    private int photo;

    public MenuItem(String name, int photo) {
        this.name = name;
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    public int getPhoto() {
        return photo;
    }
}
