/*
 * Keeps the chosen Language object in a private app file using Java serialization. serializeLang
 * overwrites the file, and deSerializeLang reads back the last object written.
 */
package ae.gov.fenlevex.smartprosecution.utils.lang;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves the chosen language to a private file and reads it back.
 */
public class LanguageSelection {
    private static final String languageFile = "LanguageSerialize";

    public static void serializeLang(Language language, Context context) {
        // A null language leaves any earlier saved file untouched.
        if (language != null) {
            // MODE_PRIVATE replaces the file's contents on each save, so only the latest language
            // is kept.
            try (FileOutputStream fos = context.openFileOutput(languageFile, Context.MODE_PRIVATE)) {
                ObjectOutputStream os = new ObjectOutputStream(fos);
                // Language must be Serializable for this write to succeed; on an IOException the
                // trace is printed and the old choice may be lost.
                os.writeObject(language);
                os.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when no language was saved (the first run) or the file can't be read.
     */
    public static Language deSerializeLang(Context context) {
        try (FileInputStream fis = context.openFileInput(languageFile)) {
            // The file has to hold a Language written by serializeLang, or the cast fails.
            ObjectInputStream is = new ObjectInputStream(fis);
            Language language = (Language) is.readObject();
            is.close();
            fis.close();
            return language;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
