/*
 * Holds one stored miniplan: id, type, updated_date and file_path, in the same order as
 * MiniplanDTO's constructor, with getters and setters. Unlike in ArticleEntity, updated_date is a
 * real Date, so it can be compared as a time.
 */
package de.belbefen.minis.miniapp.data.db.entity;

import java.util.Date;

/**
 * Row of the MINIPLAN_ENTITY table, as greenDAO stores it.
 */
public class MiniplanEntity {

    private Long id;
    private String type;
    private Date updated_date;
    private String file_path;

    public MiniplanEntity(Long id, String type, Date updated_date, String file_path) {
        this.id = id;
        this.type = type;
        this.updated_date = updated_date;
        this.file_path = file_path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Date getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(Date updated_date) {
        this.updated_date = updated_date;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    @Override
    public String toString() {
        // Prints the four fields in constructor order. updated_date prints in Date.toString form
        // and null fields print as null.
        return "id=" + id + ", type=" + type + ", updated_date=" + updated_date + ", file_path=" + file_path;
    }
}
