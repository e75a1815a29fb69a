/*
 * Checks that Mapper reads an appointment's start from each of its JSON date forms, and that
 * NewsEntity counts as expired only once its expire date lies in the past.
 */
package de.belbefen.minis.miniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belbefen.minis.miniapp.data.db.dto.AppointmentDTO;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;
import de.belbefen.minis.miniapp.data.mapper.Mapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

/** Mapper's date forms and NewsEntity.isExpired. */
public class DataRulesTest {

    /**
     * Maps a JSON start value and formats it in the default zone as yyyy-MM-dd HH:mm, so a string
     * that carries only a day comes back as 00:00.
     */
    private static String start(String json) {
        AppointmentDTO dto = Mapper.mapFromJson("{\"start\": " + json + "}", AppointmentDTO.class);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(dto.getStart());
    }

    @Test
    public void mapperReadsEachDateForm() {
        assertEquals("2027-01-15 17:30", start("\"15.01.2027 17:30\""));
        assertEquals("2027-01-15 00:00", start("\"15.01.2027\""));
        // With an explicit +0000 offset the instant is fixed, so it is compared as epoch
        // milliseconds; a bare number is read as epoch milliseconds too, and 86400000 is one day.
        AppointmentDTO news = Mapper.mapFromJson("{\"start\": \"2027-01-15T17:30:00+0000\"}", AppointmentDTO.class);
        assertEquals(1800034200000L, news.getStart().getTime());
        AppointmentDTO epoch = Mapper.mapFromJson("{\"start\": 86400000}", AppointmentDTO.class);
        assertEquals(86400000L, epoch.getStart().getTime());
    }

    @Test
    public void newsExpiresOnceItsExpireDateHasPassed() {
        assertTrue(new NewsEntity(1L, "n", "2020-01-01T00:00:00+0100", "2020-02-01T00:00:00+0100").isExpired());
        assertFalse(new NewsEntity(2L, "n", "2020-01-01T00:00:00+0100", "2999-02-01T00:00:00+0100").isExpired());
    }
}
