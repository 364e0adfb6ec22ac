/*
 * Feeds two in-memory signature streams to SignatureMerger and checks that its output holds each
 * class once, with signatures joined for a class found in both inputs. Inputs and output share one
 * format: a gzip-compressed Java object stream of Clazz values ended by a null.
 */
package org.codehaus.mojo.animal_sniffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.codehaus.mojo.animal_sniffer.logging.PrintWriterLogger;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SignatureMergerTest {

    /**
     * Builds a Clazz whose signature set holds the given strings, with duplicates dropped and the
     * same last two arguments for every class.
     */
    private static Clazz clazz(String name, String... signatures) {
        return new Clazz(name, new HashSet<>(Arrays.asList(signatures)), "java/lang/Object", new String[0]);
    }

    private static InputStream signatureFile(Clazz... classes) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes));
        for (Clazz c : classes) {
            out.writeObject(c);
        }
        // The null marks the end of the stream, and the read loop below stops at it.
        out.writeObject(null);
        // Closing writes the end of the gzip data, so the bytes below form a complete stream.
        out.close();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void mergesEveryClassOnceJoiningTheSignaturesOfAClassInBoth() throws Exception {
        InputStream a = signatureFile(clazz("a/Only", "f()V"), clazz("x/Both", "g()V"));
        InputStream b = signatureFile(clazz("x/Both", "h()V"), clazz("b/Only", "k()V"));
        ByteArrayOutputStream merged = new ByteArrayOutputStream();
        ByteArrayOutputStream log = new ByteArrayOutputStream();

        // The constructor does the whole merge, and no other call is made before the output is
        // read.
        new SignatureMerger(new InputStream[]{a, b}, merged, new PrintWriterLogger(new PrintStream(log, true)));

        Map<String, Clazz> classes = new HashMap<>();
        ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(merged.toByteArray())));
        for (Object read = in.readObject(); read != null; read = in.readObject()) {
            Clazz c = (Clazz) read;
            // put returns any earlier entry, so a class written twice fails here.
            assertNull(classes.put(c.getName(), c));
        }
        assertEquals(new HashSet<>(Arrays.asList("a/Only", "x/Both", "b/Only")), classes.keySet());
        // x/Both had g()V in the first input and h()V in the second, so the merged class must hold
        // both.
        assertEquals(new HashSet<>(Arrays.asList("g()V", "h()V")), classes.get("x/Both").getSignatures());
        for (String name : classes.keySet()) {
            assertTrue(log.toString().contains(name));
        }
    }
}
