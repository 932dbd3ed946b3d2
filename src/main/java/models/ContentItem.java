/*
 * Plain holder of a content entry's id, name and address, set once by the constructor.
 */
package models;

/**
 * A named entry of a content list, sorted by name.
 */
public final class ContentItem {
    public String id;
    public String name;
    public String url;

    public ContentItem(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
