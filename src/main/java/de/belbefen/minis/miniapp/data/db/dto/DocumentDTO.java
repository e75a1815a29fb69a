package de.belbefen.minis.miniapp.data.db.dto;

/**
 * One document as the homepage sends it; the field names are the JSON keys.
 */
public class DocumentDTO {

    private Long id;
    private String name;
    private String file;

    public DocumentDTO() {
    }

    public DocumentDTO(Long id, String name, String file) {
        this.id = id;
        this.name = name;
        this.file = file;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }
}
