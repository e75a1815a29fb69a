/*
 * Carries one article as parsed from a network response. Gson fills it through the empty
 * constructor, it is read only through getters, and its constructor order matches ArticleEntity's.
 */
package de.belbefen.minis.miniapp.data.db.dto;

/**
 * One article as the homepage sends it; the field names are the JSON keys.
 */
public class ArticleDTO {

    private Long id;
    private String headline;
    private String file_path;
    /**
     * Both dates stay as text here, unlike MiniplanDTO's updated_date, which Gson parses into a
     * Date.
     */
    private String updated_date;
    private String info_date;
    private String info_autor;

    public ArticleDTO() {
    }

    public ArticleDTO(Long id, String headline, String file_path, String updated_date, String info_date, String info_autor) {
        this.id = id;
        this.headline = headline;
        this.file_path = file_path;
        this.updated_date = updated_date;
        this.info_date = info_date;
        this.info_autor = info_autor;
    }

    public Long getId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public String getInfo_date() {
        return info_date;
    }

    public String getInfo_autor() {
        return info_autor;
    }
}
