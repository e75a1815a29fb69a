/*
 * Carries one group as parsed from a network response, filled by Gson through the empty
 * constructor. Its nine fields match GroupEntity in the same constructor order. Only image_path
 * and file_path have setters, so those two can be rewritten after parsing while the rest stay as
 * received.
 */
package de.belbefen.minis.miniapp.data.db.dto;

/**
 * One group as the homepage sends it; the field names are the JSON keys.
 */
public class GroupDTO {

    /**
     * The id is a String here, unlike the Long ids of the other DTOs, and GroupEntity keeps it as
     * a String too.
     */
    private String id;
    private String name;
    private String passwort;
    private String zeit;
    private String jahrgang;
    private String gruppenleiter;
    private String image_path;
    private String file_path;
    private String ankuendigungen;

    public GroupDTO() {
    }

    public GroupDTO(String id, String name, String passwort, String zeit, String jahrgang, String gruppenleiter, String image_path, String file_path, String ankuendigungen) {
        this.id = id;
        this.name = name;
        this.passwort = passwort;
        this.zeit = zeit;
        this.jahrgang = jahrgang;
        this.gruppenleiter = gruppenleiter;
        this.image_path = image_path;
        this.file_path = file_path;
        this.ankuendigungen = ankuendigungen;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPasswort() {
        return passwort;
    }

    public String getZeit() {
        return zeit;
    }

    public String getJahrgang() {
        return jahrgang;
    }

    public String getGruppenleiter() {
        return gruppenleiter;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getAnkuendigungen() {
        return ankuendigungen;
    }
}
