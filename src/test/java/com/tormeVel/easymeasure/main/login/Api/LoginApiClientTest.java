/*
 * Runs LoginApiClient against a local VendorServer that knows one user. It checks that a refused
 * login or profile request comes back as a filled response object carrying the server's code and
 * message.
 */
package com.tormeVel.easymeasure.main.login.Api;

import static org.junit.Assert.assertEquals;

import com.tormeVel.easymeasure.dto.ResponseDto;
import com.tormeVel.easymeasure.main.login.dto.LoginRequestDto;
import com.tormeVel.easymeasure.main.my.dto.UserInfoDto;
import com.tormeVel.easymeasure.stubs.VendorServer;
import com.tormeVel.easymeasure.utils.XYESHttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server's refusals reach the caller as code and message, not as an exception. */
public class LoginApiClientTest {
    VendorServer server;

    /**
     * Each test gets a fresh server with alice registered; tearDown stops it so the next test
     * starts clean.
     */
    @Before
    public void setUp() throws Exception {
        server = VendorServer.start();
        server.addUser("alice", "13800000001", "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() throws Exception {
        LoginRequestDto dto = new LoginRequestDto();
        dto.setLoginName("alice");
        dto.setPassword("wrong");
        ResponseDto reply = LoginApiClient.login(dto);
        assertEquals(401, reply.getCode());
        assertEquals("wrong account or password", reply.getMsg());
    }

    @Test
    public void unknownTokenGetsNoProfile() throws Exception {
        // Even for an unknown token the reply has a data object, just with a null name, so
        // getData() does not return null here.
        UserInfoDto reply = LoginApiClient.getUserInfo(XYESHttpUtil.tokenHeader("no-such-token"));
        assertEquals(401, reply.getCode());
        assertEquals(null, reply.getData().getName());
    }
}
