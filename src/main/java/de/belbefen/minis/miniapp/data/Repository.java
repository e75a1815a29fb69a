/*
 * Syncs the minis content into the local database and serves reads from it. Each sync gets JSON or
 * DTOs from RemoteDataSource, maps entries with Mapper and replaces the stored rows through
 * LocalDataSource. Reads and single edits delegate to LocalDataSource. The plan sync and
 * syncGroupData also download files into the app's files directory under fixed names, so each
 * download overwrites the one before it. All file and resource access goes through
 * App.APP_CONTEXT, which App.onCreate must have set first.
 */
package de.belbefen.minis.miniapp.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.belbefen.minis.miniapp.R;
import de.belbefen.minis.miniapp.base.App;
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
import de.belbefen.minis.miniapp.data.local.LocalDataSource;
import de.belbefen.minis.miniapp.data.mapper.Mapper;
import de.belbefen.minis.miniapp.data.remote.RemoteDataSource;
import de.belbefen.minis.miniapp.network.RetrofitServiceImpl;
import de.belbefen.minis.miniapp.util.DbUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Concrete implementation that syncs data from the minis homepage into the local database
 */
public class Repository implements DataSource {

    /**
     * Process-wide single instance, created on the first getInstance call.
     */
    private static Repository INSTANCE = null;
    private final RemoteDataSource remoteDataSource;
    private final LocalDataSource localDataSource;

    // Prevent direct instantiation.
    private Repository(RemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
    }

    /**
     * Only the first call's sources are used; later calls return the existing instance and ignore
     * their arguments.
     */
    public static Repository getInstance(RemoteDataSource remoteDataSource, LocalDataSource localDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new Repository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }

    @Override
    public String syncData() throws IOException, RetrofitServiceImpl.HttpException {
        // The syncs run one after another. If one throws, the later ones are skipped, while the
        // tables already replaced keep their new rows.
        syncAppointments();
        syncArticles();
        syncMiniplan();
        syncGroups();
        syncNews();
        syncDocuments();
        // The dump is taken before clearLocalDBCache runs; string concatenation turns a null dump
        // into the text "null".
        String allEntities = DbUtils.printAllEntitiesFromAllDaos();
        clearLocalDBCache();
        return "" + allEntities;
    }

    @Override
    public void syncAppointments() throws IOException, RetrofitServiceImpl.HttpException {
        JsonObject appointmentData = remoteDataSource.getAppointments();

        JsonArray termineArray = appointmentData.getAsJsonArray("termine");
        // Old appointments are removed only when the "termine" array is present. A response
        // without it keeps the stored rows, while an empty array leaves the table empty.
        if (termineArray != null && !termineArray.isJsonNull()) {
            localDataSource.removeAppointments();
            for (JsonElement termineData : termineArray) {
                // Each array element is mapped on its own by turning it back into JSON text and
                // passing that to Mapper.
                AppointmentDTO appointment = Mapper.mapFromJson(termineData.toString(), AppointmentDTO.class);
                localDataSource.addAppointment(appointment);
            }
        }
    }

    @Override
    public void syncArticles() throws IOException, RetrofitServiceImpl.HttpException {
        List<ArticleDTO> articles = remoteDataSource.getArticles();
        // Unlike the JSON-based syncs, an empty article list keeps the stored articles instead of
        // clearing them.
        if (!articles.isEmpty()) {
            localDataSource.removeAllArticles();
            for (ArticleDTO article : articles) {
                localDataSource.addArticle(article);
            }
        }
    }

    @Override
    public void syncMiniplan() throws IOException, RetrofitServiceImpl.HttpException {
        JsonObject miniplanData = remoteDataSource.getMiniplan();
        // Both "miniplan_new" and "miniplan_old" objects must be in the response. If either is
        // missing, getAsJsonObject yields null and the toString call throws a NullPointerException
        // before anything is stored.
        MiniplanDTO miniplanDTO_new = Mapper.mapFromJson(miniplanData.getAsJsonObject("miniplan_new").toString(), MiniplanDTO.class);
        MiniplanDTO miniplanDTO_old = Mapper.mapFromJson(miniplanData.getAsJsonObject("miniplan_old").toString(), MiniplanDTO.class);

        // The type tags "neu" and "alt" are the keys downloadMiniplan later looks up. The served
        // relative file path gets the homepage string resource in front, so a path "/plan.pdf"
        // becomes that homepage followed by "/plan.pdf".
        miniplanDTO_new.setType("neu");
        miniplanDTO_new.setFile_path(App.APP_CONTEXT.getResources().getString(R.string.homepage) + miniplanDTO_new.getFile_path());

        miniplanDTO_old.setType("alt");
        miniplanDTO_old.setFile_path(App.APP_CONTEXT.getResources().getString(R.string.homepage) + miniplanDTO_old.getFile_path());

        // When both plans are already stored, they are replaced only if the server's new plan is
        // newer; otherwise both are inserted and downloaded for the first time.
        if (miniPlanExists(miniplanDTO_new) && miniPlanExists(miniplanDTO_old)) {
            // The stored "neu" entry is compared with the served new date. A served date one day
            // after the stored one replaces both plans, and an equal date keeps them.
            MiniplanEntity miniplanOld = localDataSource.getMiniplanByType(miniplanDTO_new.getType());
            if (isDateAfterDate(miniplanOld.getUpdated_date(), miniplanDTO_new.getUpdated_date())) {
                // removeMiniplan clears both entries before the two fresh ones are added.
                localDataSource.removeMiniplan();
                localDataSource.addMiniPlan(miniplanDTO_new);
                localDataSource.addMiniPlan(miniplanDTO_old);
                // downloadMiniplan reads the file paths back from the store, so it has to follow
                // the two inserts.
                downloadMiniplan();
            }
            // downloadFile writes the PDFs into the files dir. If either PDF is absent there, both
            // are fetched again.
            File old = new File(App.APP_CONTEXT.getFilesDir(), "alt.pdf");
            File neu = new File(App.APP_CONTEXT.getFilesDir(), "neu.pdf");
            if (!old.exists() || !neu.exists()) {
                downloadMiniplan();
            }

        } else {
            localDataSource.addMiniPlan(miniplanDTO_new);
            localDataSource.addMiniPlan(miniplanDTO_old);
            downloadMiniplan();
        }
    }

    /**
     * True only when the new date is strictly later; a null argument makes Date.after throw a
     * NullPointerException.
     */
    public static boolean isDateAfterDate(Date oldUpdateDate, Date newUpdateDate) {
        return newUpdateDate.after(oldUpdateDate);
    }

    /**
     * Reads the whole response into memory in 8192-byte chunks. It then writes it to
     * getFilesDir()/sFILE, overwriting any earlier file with that name. A failed download or write
     * throws.
     */
    private static void downloadFile(String sURL, String sFILE) throws IOException {
        URL url = new URL(sURL);
        URLConnection ucon = url.openConnection();

        DataInputStream stream = new DataInputStream(ucon.getInputStream());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        try {
            while ((read = stream.read(chunk)) != -1) {
                content.write(chunk, 0, read);
            }
        } finally {
            stream.close();
        }
        // The body is fully read before the output file is opened, so a failed download leaves any
        // earlier file with that name unchanged.
        byte[] buf = content.toByteArray();

        File fOUT = new File(App.APP_CONTEXT.getFilesDir(), sFILE);
        // try-with-resources closes the file even when the write fails, but such a failure can
        // leave a partly written file.
        try (DataOutputStream fos = new DataOutputStream(new FileOutputStream(fOUT))) {
            fos.write(buf);
            fos.flush();
        }
    }

    /**
     * Fetches neu.pdf before alt.pdf; if the first download throws, the second is not attempted.
     */
    public void downloadMiniplan() throws IOException {
        MiniplanEntity miniplan_new = getMiniplanByType("neu");
        MiniplanEntity miniplan_old = getMiniplanByType("alt");
        downloadFile(miniplan_new.getFile_path(), "neu.pdf");
        downloadFile(miniplan_old.getFile_path(), "alt.pdf");
    }

    @Override
    public void syncGroups() throws IOException, RetrofitServiceImpl.HttpException {
        JsonObject groupData = remoteDataSource.getGroups();

        JsonArray gruppenArray = groupData.getAsJsonArray("gruppen");
        if (gruppenArray != null && !gruppenArray.isJsonNull()) {
            localDataSource.removeAllGroups();
            for (JsonElement gruppenData : gruppenArray) {
                GroupDTO group = Mapper.mapFromJson(gruppenData.toString(), GroupDTO.class);
                String homepageURL = "http://minis.parish.example";
                // image path pattern: <homepage>/gruppen/<id>/<id>.jpg
                group.setImage_path(homepageURL +
                        "/gruppen/" + group.getId() + "/" + group.getId() + ".jpg");
                // For a group with id 7 this gives the path /gruppen/7/GP.pdf under the homepage,
                // next to the image /gruppen/7/7.jpg.
                group.setFile_path(homepageURL + "/gruppen/" + group.getId() + "/GP.pdf");
                localDataSource.addGroup(group);
            }
        }
    }

    @Override
    public void syncNews() throws IOException, RetrofitServiceImpl.HttpException {
        JsonObject newsData = remoteDataSource.getNews();

        JsonArray newsArray = newsData.getAsJsonArray("news");
        // News follows the appointment rule: a present "news" array replaces all stored news, and
        // a missing one keeps them.
        if (newsArray != null && !newsArray.isJsonNull()) {
            localDataSource.removeNews();
            for (JsonElement news : newsArray) {
                NewsDTO newsDTO = Mapper.mapFromJson(news.toString(), NewsDTO.class);
                localDataSource.addNews(newsDTO);
            }
        }
    }

    @Override
    public void syncDocuments() throws IOException, RetrofitServiceImpl.HttpException {
        JsonObject docData = remoteDataSource.getNews();

        // Documents are read from the "infozettel" array of that response, with the same
        // replace-only-when-present rule.
        JsonArray docArray = docData.getAsJsonArray("infozettel");
        if (docArray != null && !docArray.isJsonNull()) {
            localDataSource.removeDocuments();
            for (JsonElement doc : docArray) {
                DocumentDTO documentDTO = Mapper.mapFromJson(doc.toString(), DocumentDTO.class);
                localDataSource.addDocument(documentDTO);
            }
        }
    }

    /**
     * Passes straight through to the remote source with no local caching.
     */
    @Override
    public ResponseBody getArticleText(String url) throws IOException, RetrofitServiceImpl.HttpException {
        return remoteDataSource.getArticleText(url);
    }

    /**
     * Reads come from the local store only, so they show whatever the last sync wrote.
     */
    @Override
    public List<AppointmentEntity> getAppointments() {
        return localDataSource.getAppointments();
    }

    @Override
    public AppointmentEntity getAppointment(Long id) {
        return localDataSource.getAppointment(id);
    }

    @Override
    public void removeAppointments() {
        localDataSource.removeAppointments();
    }

    @Override
    public void addAppointment(AppointmentDTO appointmentDTO) {
        localDataSource.addAppointment(appointmentDTO);
    }


    @Override
    public List<ArticleEntity> getArticles() {
        return localDataSource.getArticles();
    }

    @Override
    public ArticleEntity getArticle(Long id) {
        return localDataSource.getArticle(id);
    }

    @Override
    public void removeAllArticles() {
        localDataSource.removeAllArticles();
    }

    @Override
    public void addArticle(ArticleDTO articleDTO) {
        localDataSource.addArticle(articleDTO);
    }

    @Override
    public List<MiniplanEntity> getMiniplan() {
        return localDataSource.getMiniplan();
    }

    @Override
    public MiniplanEntity getOneMiniplan(Long id) {
        return localDataSource.getOneMiniplan(id);
    }

    /**
     * Looks up by the "neu" or "alt" tag set during syncMiniplan.
     */
    @Override
    public MiniplanEntity getMiniplanByType(String type) {
        return localDataSource.getMiniplanByType(type);
    }
    @Override
    public boolean miniPlanExists(MiniplanDTO miniplan) {
        return localDataSource.miniPlanExists(miniplan);
    }

    @Override
    public void removeMiniplan() {
        localDataSource.removeMiniplan();
    }

    @Override
    public void addMiniPlan(MiniplanDTO miniplanDTO) {
        localDataSource.addMiniPlan(miniplanDTO);
    }

    @Override
    public List<GroupEntity> getGroups() {
        return localDataSource.getGroups();
    }

    @Override
    public GroupEntity getGroup(String gruppe) {
        return localDataSource.getGroup(gruppe);
    }

    @Override
    public GroupEntity syncGroupData(String gruppe) {

        // Looks up the stored group, then downloads its image and programme to the fixed names
        // gruppenbild.jpg and GP.pdf, so opening another group overwrites the previous group's
        // files.
        GroupEntity groupEntity = getGroup(gruppe);

        Bitmap bm = null;
        URL url = null;
        try {
            url = new URL(groupEntity.getImage_path());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try (InputStream in = url.openConnection().getInputStream()) {
            // decodeStream returns null for data it can't decode; then nothing is saved and any
            // earlier gruppenbild.jpg stays.
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bm != null) {
            saveBitmap(bm);
        }
        // Like the image, a programme that can't be fetched is only logged: the group still opens,
        // and its detail screen says that no programme is downloaded.
        try {
            downloadFile(groupEntity.getFile_path(), "GP.pdf");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The entity is returned even when both downloads failed.
        return groupEntity;
    }

    /**
     * Overwrites gruppenbild.jpg with a JPEG at quality 50; any failure is only logged.
     */
    public static void saveBitmap(Bitmap bitmap) {
        File imageFile = new File(App.APP_CONTEXT.getFilesDir(), "gruppenbild.jpg");

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }
    }

    @Override
    public void removeAllGroups() {
        localDataSource.removeAllGroups();
    }

    @Override
    public void addGroup(GroupDTO groupDTO) {
        localDataSource.addGroup(groupDTO);
    }

    @Override
    public List<NewsEntity> getNews() {
        return localDataSource.getNews();
    }

    @Override
    public NewsEntity getSingleNews(Long id) {
        return localDataSource.getSingleNews(id);
    }

    @Override
    public void removeNews() {
        localDataSource.removeNews();
    }

    @Override
    public void addNews(NewsDTO newsDTO) {
        localDataSource.addNews(newsDTO);
    }

    @Override
    public List<DocumentEntity> getDocuments() {
        return localDataSource.getDocuments();
    }

    @Override
    public DocumentEntity getDocument(Long id) {
        return localDataSource.getDocument(id);
    }

    @Override
    public void removeDocuments() {
        localDataSource.removeDocuments();
    }

    @Override
    public void addDocument(DocumentDTO documentDTO) {
        localDataSource.addDocument(documentDTO);
    }

    @Override
    public void clearLocalDBCache() {
        localDataSource.clearLocalDBCache();
    }

}
