/*
 * Checks that uploading a template picture without a login gets code 401 and that the local test
 * server keeps no picture. The server is started before each test and stopped after it, so each
 * test sees a new instance.
 */
package com.tormeVel.easymeasure.main.template.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.stubs.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class TemplateClientApiTest {
    VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pictureWithoutLoginIsRefused() throws Exception {
        File picture = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The refusal comes back as the reply's code, not as an exception.
        ResponseDto reply = TemplateClientApi.sendPicture("", picture.getPath(), "pic.jpg");
        assertEquals(401, reply.getCode());
        assertTrue(server.pictures.isEmpty());
    }
}
