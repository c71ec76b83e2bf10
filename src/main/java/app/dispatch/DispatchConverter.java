/*
 * Serves several conversion and callback interfaces from one class, choosing behaviour by the
 * integer kind fixed at construction. The shared static instances carry fixed kinds, and apply and
 * fromBundle switch on that kind, so a caller must use an instance whose kind matches the value it
 * passes in. Depending on the method and kind, it turns an insert statement or a cursor into a
 * result, parses a JSON object into LibraryInfo, restores session, scale or flag state from a
 * Bundle, or reads the app's installer package name.
 */
package app.dispatch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import cylalin.activity.StringConcat;

import com.google.firebase.FirebaseCommonRegistrar;

import def.json.JsonFieldReader;
import def.util.Assertions;
import def.logging.LoggerHolder;
import def.metrics.MetricsReporter;
import def.metrics.ParcelableMapper;
import def.callback.Callbacks;
import def.callback.Provider;
import def.media.BundleRestorer;
import def.media.FlagState;
import def.media.ReceiverState;
import def.media.ScaleState;
import def.media.SessionState;
import def.provider.ProviderField;
import def.tracks.TrackExtractor;
import def.tracks.TrackInfo;
import def.values.ValueHolder;
import androidx.sqlite.db.SupportSQLiteStatement;
import def.prefs.PrefsStore;
import def.library.LibraryInfo;
import def.metadata.MetadataHolder;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public final class DispatchConverter
        implements MetricsReporter.Mapper, BundleRestorer.Creator, TrackExtractor, ValueHolder.Extractor,
        Callbacks.Receiver, MetadataHolder.Parser {
    /**
     * Only the kind number decides behaviour. No constant here has kind 3, so fromBundle's scale
     * branch is reached only through new DispatchConverter(3).
     */
    public static final DispatchConverter STATE_LOADER = new DispatchConverter(0);
    public static final DispatchConverter STATE_PRIMARY = new DispatchConverter(1);
    public static final DispatchConverter STATE_RETAINED = new DispatchConverter(2);
    public static final DispatchConverter STATE_SYNC = new DispatchConverter(4);
    public static final DispatchConverter STATE_FINISHED = new DispatchConverter(5);
    public static final DispatchConverter STATE_ERROR = new DispatchConverter(6);
    public static final DispatchConverter STATE_IDLE = new DispatchConverter(7);
    public static final DispatchConverter STATE_CLOSED = new DispatchConverter(8);
    /**
     * Read by the switches in apply and fromBundle. A kind that no case names falls into that
     * switch's default branch.
     */
    public final int kind;

    public DispatchConverter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        // Kind 0 expects a SupportSQLiteStatement and returns the row id from executeInsert, boxed
        // as a Long. Every other kind expects a Cursor and returns true only if it holds at least
        // one row, so an empty result gives false.
        switch (this.kind) {
            case 0:
                SupportSQLiteStatement statement = (SupportSQLiteStatement) value;
                return statement.executeInsert();
            default:
                Cursor cursor = (Cursor) value;
                PrefsStore store = MetricsReporter.defaultStore;
                return cursor.getCount() > 0;
        }
    }

    @Override
    public Object readFromJson(JsonReader reader) throws IOException {
        LoggerHolder loggerHolder = MetadataHolder.logger;
        reader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        while (reader.hasNext()) {
            switch (JsonFieldReader.nextName(reader)) {
                case "arch":
                    arch = reader.nextString();
                    Objects.requireNonNull(arch, "Null arch");
                    break;
                case "libraryName":
                    libraryName = reader.nextString();
                    Objects.requireNonNull(libraryName, "Null libraryName");
                    break;
                case "buildId":
                    buildId = reader.nextString();
                    Objects.requireNonNull(buildId, "Null buildId");
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // Each absent key is appended with a leading space. For example, if libraryName and
        // buildId are missing, the exception message becomes "Missing required properties:
        // libraryName buildId".
        String missing = "";
        if (arch == null) {
            missing = missing + " arch";
        }
        if (libraryName == null) {
            missing = StringConcat.concat(missing, " libraryName");
        }
        if (buildId == null) {
            missing = StringConcat.concat(missing, " buildId");
        }
        if (missing.isEmpty()) {
            // Reached only when all three strings were read. The fourth constructor argument is
            // always null here.
            return new LibraryInfo(arch, libraryName, buildId, null);
        }
        throw new IllegalStateException(StringConcat.concat("Missing required properties:", missing));
    }

    @Override
    public String getInstallerName(Object value) {
        Context context = (Context) value;
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
    }

    @Override
    public BundleRestorer fromBundle(Bundle bundle) {
        String mediaId;
        SessionState.Settings selectedSettings;
        SessionState.Bounds selectedBounds;
        SessionState.Extras extras;
        // Kind 2 rebuilds a SessionState, kind 3 a ScaleState, and every other kind a FlagState.
        // An absent nested bundle falls back to that type's DEFAULT or EMPTY value, so a bundle
        // with some keys missing still restores.
        switch (this.kind) {
            case 2:
                // An absent or null media id becomes the empty string, so the requireNonNull check
                // that follows does not fail just because the key is missing.
                String string = bundle.getString(SessionState.fieldKey(0), "");
                Objects.requireNonNull(string);
                Bundle bundle2 = bundle.getBundle(SessionState.fieldKey(1));
                SessionState.Settings settings = bundle2 == null ? SessionState.Settings.DEFAULT
                        : (SessionState.Settings) ((StateSerializer) SessionState.Settings.CREATOR).fromBundle(bundle2);
                Bundle bundle3 = bundle.getBundle(SessionState.fieldKey(2));
                ReceiverState receiverState = bundle3 == null ? ReceiverState.EMPTY
                        : (ReceiverState) ((BundleConverter) ReceiverState.CREATOR).fromBundle(bundle3);
                Bundle bundle4 = bundle.getBundle(SessionState.fieldKey(3));
                SessionState.Bounds bounds = bundle4 == null ? SessionState.Bounds.DEFAULT
                        : (SessionState.Bounds) ((BundleFactory) SessionState.BoundsBase.CREATOR).fromBundle(bundle4);
                Bundle bundle5 = bundle.getBundle(SessionState.fieldKey(4));
                mediaId = string;
                selectedSettings = settings;
                selectedBounds = bounds;
                extras = bundle5 == null ? SessionState.Extras.DEFAULT
                        : (SessionState.Extras) ParcelableMapper.EXTRAS_CREATOR.fromBundle(bundle5);
                return new SessionState(mediaId, selectedBounds, null, selectedSettings, receiverState, extras);
            case 3:
                // Each missing scale factor defaults to 1.0f independently, so a bundle holding
                // only the X value restores ScaleState(x, 1.0f).
                float scaleX = bundle.getFloat(ScaleState.fieldKey(0), 1.0f);
                float scaleY = bundle.getFloat(ScaleState.fieldKey(1), 1.0f);
                return new ScaleState(scaleX, scaleY);
            default:
                // The stored type tag must equal 3. An absent tag reads as -1 and fails
                // checkArgument. Field 1 then chooses between the constructor fed field 2 and the
                // no-argument constructor.
                int type = bundle.getInt(FlagState.fieldKey(0), -1);
                Assertions.checkArgument(type == 3);
                return bundle.getBoolean(FlagState.fieldKey(1), false)
                        ? new FlagState(bundle.getBoolean(FlagState.fieldKey(2), false))
                        : new FlagState();
        }
    }

    @Override
    public TrackInfo[] getTracks(Uri uri, Map map) {
        return emptyTracks();
    }

    /**
     * Allocates a new zero-length array on every call.
     */
    public TrackInfo[] emptyTracks() {
        return new TrackInfo[0];
    }

    @Override
    public void onResult(Provider provider) {
        int value = ProviderField.value;
    }
}
