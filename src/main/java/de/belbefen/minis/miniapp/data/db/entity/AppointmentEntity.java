/*
 * Holds one stored appointment for AppointmentEntityDao, which writes it through the getters and
 * builds it through the constructor. The constructor's argument order is the table's column order,
 * ordinals 0 to 7. The DAO's readEntity passes cursor columns by position, so reordering
 * parameters silently swaps fields. The id stays null until an insert, after which the DAO writes
 * the new row id back through setId.
 */
package de.belbefen.minis.miniapp.data.db.entity;

import java.util.Date;

/**
 * Row of the APPOINTMENT_ENTITY table, as greenDAO stores it.
 */
public class AppointmentEntity {

    private Long id;
    private String name;
    /**
     * Stored as milliseconds since the epoch in an INTEGER column. A null date is stored as NULL
     * and read back as null.
     */
    private Date start;
    private Date end;
    private String location;
    private String info;
    private String infozettel;
    private String anmeldung;

    public AppointmentEntity(Long id, String name, Date start, Date end, String location, String info, String infozettel, String anmeldung) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
        this.location = location;
        this.info = info;
        this.infozettel = infozettel;
        this.anmeldung = anmeldung;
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

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfozettel() {
        return infozettel;
    }

    public void setInfozettel(String infozettel) {
        this.infozettel = infozettel;
    }

    public String getAnmeldung() {
        return anmeldung;
    }

    public void setAnmeldung(String anmeldung) {
        this.anmeldung = anmeldung;
    }

    @Override
    public String toString() {
        // Prints every field. Null fields print as the word null, and dates print in Date.toString
        // form.
        return "id=" + id + ", name=" + name + ", start=" + start + ", end=" + end + ", location=" + location + ", info=" + info + ", infozettel=" + infozettel + ", anmeldung=" + anmeldung;
    }
}
