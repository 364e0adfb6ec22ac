/*
 * Reads gzip-compressed, Java-serialized streams of Clazz objects, each stream ending in a null.
 * It merges entries that share a name, then writes the merged set as one gzip stream ending in
 * null. All the work runs in the constructor, which logs each class name it writes.
 */
package org.codehaus.mojo.animal_sniffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.codehaus.mojo.animal_sniffer.logging.Logger;

/**
 * Combines the metadata for the classes inside multiple signature files into one.
 */
public class SignatureMerger {
    /**
     * Classes indexed by their names.
     */
    private final Map<String, Clazz> classes = new HashMap<String, Clazz>();

    private final Logger logger;

    public SignatureMerger(InputStream[] in, OutputStream out, Logger logger) throws IOException {
        this.logger = logger;

        // data input
        try {
            for (InputStream anIn : in) {
                ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(anIn));
                while (true) {
                    Clazz c = (Clazz) ois.readObject();
                    if (c == null) {
                        break;
                    }
                    // When a name repeats, the stored entry is replaced by new Clazz(c, cur),
                    // which combines the incoming and existing entries; later streams keep folding
                    // into that result.
                    Clazz cur = classes.get(c.getName());
                    if (cur == null) {
                        classes.put(c.getName(), c);
                    } else {
                        classes.put(c.getName(), new Clazz(c, cur));
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // A class that cannot be resolved while deserializing is rethrown as an Error, so
            // callers that catch only IOException do not catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }

        // serialize compressed stream
        ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(out));
        // Output order follows HashMap iteration, not input order.
        for (Map.Entry<String, Clazz> entry : classes.entrySet()) {
            logger.info(entry.getKey());
            oos.writeObject(entry.getValue());
        }
        // The trailing null is the end marker that readers look for, matching the loop above.
        oos.writeObject(null);
        // Closing finishes the gzip trailer; without it the output would be truncated.
        oos.close();
    }

    public static void main(String[] args) throws Exception {
    }
}
