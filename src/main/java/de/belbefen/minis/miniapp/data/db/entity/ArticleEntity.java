/*
 * Holds one stored article. The constructor takes the six fields in the same order as ArticleDTO's
 * constructor, and each field has a getter and a setter. All dates stay as text, unlike
 * MiniplanEntity's Date.
 */
package de.belbefen.minis.miniapp.data.db.entity;

/**
 * Row of the ARTICLE_ENTITY table, as greenDAO stores it.
 */
public class ArticleEntity {

    private Long id;
    private String headline;
    private String file_path;
    private String updated_date;
    private String info_date;
    private String info_autor;

    /**
     * Arguments are stored as given with no checks, so any of them may be null.
     */
    public ArticleEntity(Long id, String headline, String file_path, String updated_date, String info_date, String info_autor) {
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

    public void setId(Long id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getInfo_date() {
        return info_date;
    }

    public void setInfo_date(String info_date) {
        this.info_date = info_date;
    }

    public String getInfo_autor() {
        return info_autor;
    }

    public void setInfo_autor(String info_autor) {
        this.info_autor = info_autor;
    }

    @Override
    public String toString() {
        // Prints all six fields in constructor order, and a null field prints as the word null.
        return "id=" + id + ", headline=" + headline + ", file_path=" + file_path + ", updated_date=" + updated_date + ", info_date=" + info_date + ", info_autor=" + info_autor;
    }
}
