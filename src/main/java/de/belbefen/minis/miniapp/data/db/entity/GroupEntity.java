/*
 * Holds one stored group as nine String fields, in the same order as GroupDTO's constructor, each
 * with a getter and a setter. Unlike the other entities, its key is a String rather than a Long.
 * It also has an empty constructor besides the full one.
 */
package de.belbefen.minis.miniapp.data.db.entity;

/**
 * Row of the GROUP_ENTITY table, as greenDAO stores it.
 */
public class GroupEntity {

    private String id;
    private String name;
    /**
     * Holds passwort as given, and toString prints it along with the other fields.
     */
    private String passwort;
    private String zeit;
    private String jahrgang;
    private String gruppenleiter;
    private String image_path;
    private String file_path;
    private String ankuendigungen;

    /**
     * Lets a group be created empty and then filled through the setters.
     */
    public GroupEntity() {
    }

    public GroupEntity(String id, String name, String passwort, String zeit, String jahrgang, String gruppenleiter, String image_path, String file_path, String ankuendigungen) {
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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPasswort() {
        return passwort;
    }

    public void setPasswort(String passwort) {
        this.passwort = passwort;
    }

    public String getZeit() {
        return zeit;
    }

    public void setZeit(String zeit) {
        this.zeit = zeit;
    }

    public String getJahrgang() {
        return jahrgang;
    }

    public void setJahrgang(String jahrgang) {
        this.jahrgang = jahrgang;
    }

    public String getGruppenleiter() {
        return gruppenleiter;
    }

    public void setGruppenleiter(String gruppenleiter) {
        this.gruppenleiter = gruppenleiter;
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

    public void setAnkuendigungen(String ankuendigungen) {
        this.ankuendigungen = ankuendigungen;
    }

    @Override
    public String toString() {
        // Prints all nine fields in constructor order, passwort among them, and null fields print
        // as null.
        return "id=" + id + ", name=" + name + ", passwort=" + passwort + ", zeit=" + zeit + ", jahrgang=" + jahrgang + ", gruppenleiter=" + gruppenleiter + ", image_path=" + image_path + ", file_path=" + file_path + ", ankuendigungen=" + ankuendigungen;
    }
}
