/*
 * Uploads three photo files through the real-name model, checks that each returned address serves
 * the same bytes, then submits a real name with those addresses and reads the status back. Calls
 * run through RentTest's `values`, `one` and `error`, which wait for each call to complete. A
 * submission with photo names that were never uploaded is refused, and the stored status does not
 * change.
 */
package com.taltanix.daijia.consumer.nanhangyueche.zuche.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.nanhangyueche.zuche.entry.RealNameResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

public class RealNameModelTest extends RentTest {
    /**
     * Only this phone's real-name status is read and changed here.
     */
    private static final String PHONE = "13800000002";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 3000 bytes of (i × seed) cut to a byte each; the different seeds give each file its own
     * content, so a mixup between the three uploads would show.
     */
    private File photo(String name, int seed) throws Exception {
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * seed);
        }
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void uploadedPhotosServeTheRealName() throws Exception {
        File[] files = {photo("front.jpg", 7), photo("back.jpg", 13), photo("face.jpg", 31)};
        // The three results come back in the order front, back, face, matching files[i].
        List<PhotoResult> results = values(new RealNameModel().uploadFile(files[0], files[1], files[2]));
        assertEquals(3, results.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(0, results.get(i).code);
            // code 0 marks a successful upload, and data is a URL that returns the uploaded bytes
            // unchanged.
            try (InputStream in = new URL(results.get(i).data).openStream()) {
                assertArrayEquals(Files.readAllBytes(files[i].toPath()), in.readAllBytes());
            }
        }

        assertFalse(one(new CarModelImp().queryRealName(PHONE)).realName);
        // A successful real-name submission emits a single null value.
        assertNull(one(new RealNameModel().realName(PHONE, "王芳", "440106199001011234", "440100001234",
                results.get(0).data, results.get(1).data, results.get(2).data)));
        RealNameResult status = one(new CarModelImp().queryRealName(PHONE));
        assertTrue(status.realName);
        assertEquals("王芳", status.name);
        assertEquals("440106199001011234", status.idCard);
    }

    @Test
    public void realNameWantsUploadedPhotos() {
        // Plain file names that were not returned by an upload are refused with this message.
        assertEquals("请上传证件照片", error(new RealNameModel().realName(PHONE, "王芳", "440106199001011234",
                "440100001234", "a.jpg", "b.jpg", "c.jpg")));
        assertFalse(one(new CarModelImp().queryRealName(PHONE)).realName);
    }
}
