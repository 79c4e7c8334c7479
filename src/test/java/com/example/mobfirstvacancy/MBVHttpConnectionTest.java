/*
 * Checks how MBVHttpConnection reports refused requests: the exception message comes from the
 * refusal body, or from the JSON reading when that body lacks the codigo field. StandIn and
 * DeviceStart prepare the environment before each test.
 */
package com.example.mobfirstvacancy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStart;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MBVHttpConnectionTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        DeviceStart.run(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aRefusalCarriesTheMessageOfItsBodyAndOneWithoutCodigoDoesNotParse() throws Exception {
        try {
            new MBVHttpConnection().doPost(MBVConstants.mbvBaseUrl + "/login", null, null,
                    "{\"user\":\"contato@belavista.example\",\"password\":\"errada\"}", new int[]{200});
            fail();
        } catch (Exception e) {
            // The message is the text the server put in its refusal body.
            assertEquals("Usuário ou senha inválidos.", e.getMessage());
        }
        try {
            new MBVHttpConnection().doGet(MBVConstants.mbvBaseUrl + "/unknown", null, null, new int[]{200});
            fail();
        } catch (Exception e) {
            // A body without codigo makes the JSON read fail, and org.json's own message is what
            // surfaces.
            assertEquals("No value for codigo", e.getMessage());
        }
    }
}
