/*
 * Converts between the app's data shapes. mapFromJson turns a JSON string into a given class,
 * using a Gson configured for flexible Date parsing. The paired static methods copy each record
 * kind between its DTO and its database entity. The local store uses the DTO-to-entity direction
 * before inserting, while the entity-to-DTO direction rebuilds a DTO from a stored row. The class
 * holds no state, so its methods can be called in any order.
 */
package de.belbefen.minis.miniapp.data.mapper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.belbefen.minis.miniapp.data.db.dto.AppointmentDTO;
import de.belbefen.minis.miniapp.data.db.dto.ArticleDTO;
import de.belbefen.minis.miniapp.data.db.dto.DocumentDTO;
import de.belbefen.minis.miniapp.data.db.dto.GroupDTO;
import de.belbefen.minis.miniapp.data.db.dto.MiniplanDTO;
import de.belbefen.minis.miniapp.data.db.dto.NewsDTO;
import de.belbefen.minis.miniapp.data.db.entity.AppointmentEntity;
import de.belbefen.minis.miniapp.data.db.entity.ArticleEntity;
import de.belbefen.minis.miniapp.data.db.entity.DocumentEntity;
import de.belbefen.minis.miniapp.data.db.entity.GroupEntity;
import de.belbefen.minis.miniapp.data.db.entity.MiniplanEntity;
import de.belbefen.minis.miniapp.data.db.entity.NewsEntity;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Mapper {

    /**
     * Builds a fresh Gson on every call, so the adapters below apply only to this parse; Date
     * fields of the target class go through the deserializer, and other fields use Gson's
     * defaults.
     */
    public static <T> T mapFromJson(String json, Class<T> classOfT) {
        GsonBuilder gsonBuilder = new GsonBuilder();

        // try several date patterns, falling back to epoch milliseconds
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // A numeric JSON value is read as its digit string, so it falls through all three
                // patterns before the millisecond fallback takes it.
                String dateString = json.getAsString();
                // Formatters are made per call, so no SimpleDateFormat instance is shared between
                // parses; their lenient default lets out-of-range fields roll over instead of
                // failing.
                SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                SimpleDateFormat formatterFull = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                SimpleDateFormat formatterNews = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                // the longer pattern goes first, the short one would accept its prefix and drop the time
                try {
                    return formatterFull.parse(dateString);
                }
                catch (ParseException e1) {
                    try {
                        return formatter.parse(dateString);
                    } catch (ParseException e2) {
                        try {
                            return formatterNews.parse(dateString);
                        }
                        catch (ParseException e3) {
                            // Fallback trace: for 1500, every pattern fails at its first
                            // separator, so the value becomes 1500 ms after the epoch. A string
                            // that is neither a pattern match nor a whole number makes getAsLong
                            // throw NumberFormatException, which propagates out of fromJson.
                            final JsonPrimitive asPrimitive = json.getAsJsonPrimitive();
                            return new Date(asPrimitive.getAsLong());
                        }
                    }
                }
            }
        });

        // serialize date value as long
        gsonBuilder.registerTypeAdapter(Date.class, new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                // Writes the date as epoch milliseconds, the same form the deserializer's last
                // fallback accepts.
                return new JsonPrimitive(src.getTime());
            }
        });

        Gson gson = gsonBuilder.create();
        // A null or empty json string yields null here rather than an object.
        return gson.fromJson(json, classOfT);
    }



    /**
     * Copies each DTO field into the entity constructor in positional order, the id included. The
     * order must follow the constructor's parameter list, since swapped fields of the same type
     * would still compile. A null argument throws NullPointerException at the first getter.
     */
    public static AppointmentEntity mapToAppointmentPrimitive(AppointmentDTO appointmentDTO) {
        return new AppointmentEntity(
                appointmentDTO.getId(),
                appointmentDTO.getName(),
                appointmentDTO.getStart(),
                appointmentDTO.getEnd(),
                appointmentDTO.getLocation(),
                appointmentDTO.getInfo(),
                appointmentDTO.getInfozettel(),
                appointmentDTO.getAnmeldung());
    }

    /**
     * Mirror of mapToAppointmentPrimitive, reading the same eight fields back in the same order.
     */
    public static AppointmentDTO mapToAppointmentDTO(AppointmentEntity appointmentEntity) {
        return new AppointmentDTO(
                appointmentEntity.getId(),
                appointmentEntity.getName(),
                appointmentEntity.getStart(),
                appointmentEntity.getEnd(),
                appointmentEntity.getLocation(),
                appointmentEntity.getInfo(),
                appointmentEntity.getInfozettel(),
                appointmentEntity.getAnmeldung());
    }

    /**
     * Same positional copying as the appointment pair; the local store inserts the result, so this
     * id becomes the row key that getArticle loads by.
     */
    public static ArticleEntity mapToArticlePrimitive(ArticleDTO articleDTO) {
        return new ArticleEntity(
                articleDTO.getId(),
                articleDTO.getHeadline(),
                articleDTO.getFile_path(),
                articleDTO.getUpdated_date(),
                articleDTO.getInfo_date(),
                articleDTO.getInfo_autor());
    }

    public static ArticleDTO mapToArticleDTO(ArticleEntity articleEntity) {
        return new ArticleDTO(
                articleEntity.getId(),
                articleEntity.getHeadline(),
                articleEntity.getFile_path(),
                articleEntity.getUpdated_date(),
                articleEntity.getInfo_date(),
                articleEntity.getInfo_autor());
    }

    public static DocumentEntity mapToDocumentPrimitive(DocumentDTO documentDTO) {
        return new DocumentEntity(
                documentDTO.getId(),
                documentDTO.getName(),
                documentDTO.getFile());
    }

    public static DocumentDTO mapToDocumentDTO(DocumentEntity documentEntity) {
        return new DocumentDTO(
                documentEntity.getId(),
                documentEntity.getName(),
                documentEntity.getFile());
    }

    /**
     * The nine fields, Passwort among them, pass across unchanged; getGroups later sorts by the
     * Jahrgang value set here.
     */
    public static GroupEntity mapToGroupPrimitive(GroupDTO groupDTO) {
        return new GroupEntity(
                groupDTO.getId(),
                groupDTO.getName(),
                groupDTO.getPasswort(),
                groupDTO.getZeit(),
                groupDTO.getJahrgang(),
                groupDTO.getGruppenleiter(),
                groupDTO.getImage_path(),
                groupDTO.getFile_path(),
                groupDTO.getAnkuendigungen());
    }

    public static GroupDTO mapToGroupDTO(GroupEntity groupEntity) {
        return new GroupDTO(
                groupEntity.getId(),
                groupEntity.getName(),
                groupEntity.getPasswort(),
                groupEntity.getZeit(),
                groupEntity.getJahrgang(),
                groupEntity.getGruppenleiter(),
                groupEntity.getImage_path(),
                groupEntity.getFile_path(),
                groupEntity.getAnkuendigungen());
    }

    /**
     * The type copied here is what getMiniplanByType and miniPlanExists match against, and the
     * update date is the sort key for getMiniplan.
     */
    public static MiniplanEntity mapToMiniplanPrimitive(MiniplanDTO miniplanDTO) {
        return new MiniplanEntity(
                miniplanDTO.getId(),
                miniplanDTO.getType(),
                miniplanDTO.getUpdated_date(),
                miniplanDTO.getFile_path());
    }

    public static MiniplanDTO mapToMiniplanDTO(MiniplanEntity miniplanEntity) {
        return new MiniplanDTO(
                miniplanEntity.getId(),
                miniplanEntity.getType(),
                miniplanEntity.getUpdated_date(),
                miniplanEntity.getFile_path());
    }

    /**
     * Datum becomes the sort key for getNews, newest first; Expire is carried over without being
     * checked here.
     */
    public static NewsEntity mapToNewsPrimitive(NewsDTO newsDTO) {
        return new NewsEntity(
                newsDTO.getId(),
                newsDTO.getName(),
                newsDTO.getDatum(),
                newsDTO.getExpire());
    }

    public static NewsDTO mapToNewsDTO(NewsEntity newsEntity) {
        return new NewsDTO(
                newsEntity.getId(),
                newsEntity.getName(),
                newsEntity.getDatum(),
                newsEntity.getExpire());
    }
}
