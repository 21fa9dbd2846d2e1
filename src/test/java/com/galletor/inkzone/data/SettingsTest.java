/*
 * Writes the agreement flag, a string and a boolean through IConfiguration and reads each one
 * back. It then hands a template through MMKVUtils and checks that its name and local flag
 * survive.
 */
package com.galletor.inkzone.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletor.inkzone.AppTestCase;
import com.galletor.inkzone.IConfiguration;
import com.galletor.inkzone.greendao.theme.TemplateRecordsInfo;
import com.galletor.inkzone.utils.MMKVUtils;

import org.junit.Test;

/** Settings and the object handed from screen to screen, kept by IConfiguration and MMKVUtils. */
public class SettingsTest extends AppTestCase {

    @Test
    public void settingsAndHandedObjectsReadBackWhatWasStored() {
        // Must be false before the setter runs, so the true reading afterwards proves the write
        // took effect.
        assertFalse(IConfiguration.authorizationAgreementStatus());
        IConfiguration.authorizationAgreementStatus(true);
        IConfiguration.putString("login-token-app", "dG9rZW4=");
        IConfiguration.putBoolean("first-open-app", true);
        assertTrue(IConfiguration.authorizationAgreementStatus());
        assertEquals("dG9rZW4=", IConfiguration.getString("login-token-app"));
        assertTrue(IConfiguration.getBoolean("first-open-app"));

        TemplateRecordsInfo template = new TemplateRecordsInfo();
        template.setTemplateName("夜空");
        template.setLocalurl(true);
        // No key is passed: the object is stored, and read back below, by its class alone.
        MMKVUtils.put(template);
        TemplateRecordsInfo handed = MMKVUtils.getObject(TemplateRecordsInfo.class);
        // The name and the local flag come back on a separate object read from storage.
        assertEquals("夜空", handed.getTemplateName());
        assertTrue(handed.getLocalurl());
    }
}
