/*
 * Carries one appointment as parsed from a network response. Gson fills the private fields through
 * the empty constructor, and since there are no setters the object is only read afterwards. Its
 * fields match AppointmentEntity one for one, in the same constructor order.
 */
package de.belbefen.minis.miniapp.data.db.dto;

import java.util.Date;

/**
 * One appointment as the homepage sends it; the field names are the JSON keys.
 */
public class AppointmentDTO {

    private Long id;
    private String name;
    /**
     * Converted to Date by Gson's default date handling, because Injection creates the converter
     * without a date format.
     */
    private Date start;
    private Date end;
    private String location;
    private String info;
    private String infozettel;
    private String anmeldung;

    public AppointmentDTO() {
    }

    public AppointmentDTO(Long id, String name, Date start, Date end, String location, String info, String infozettel, String anmeldung) {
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

    public String getName() {
        return name;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getLocation() {
        return location;
    }

    public String getInfo() {
        return info;
    }

    public String getInfozettel() {
        return infozettel;
    }

    public String getAnmeldung() {
        return anmeldung;
    }
}
