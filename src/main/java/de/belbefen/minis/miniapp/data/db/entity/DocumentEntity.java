/*
 * Holds one stored document's id, name and file, in the same order as DocumentDTO's constructor,
 * with a getter and setter for each.
 */
package de.belbefen.minis.miniapp.data.db.entity;

/**
 * Row of the DOCUMENT_ENTITY table, as greenDAO stores it.
 */
public class DocumentEntity {

    private Long id;
    private String name;
    private String file;

    public DocumentEntity(Long id, String name, String file) {
        this.id = id;
        this.name = name;
        this.file = file;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String toString() {
        // Prints the three fields in constructor order, and a null field prints as null.
        return "id=" + id + ", name=" + name + ", file=" + file;
    }
}
