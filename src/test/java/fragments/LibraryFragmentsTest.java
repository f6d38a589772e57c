/*
 * Calls the library's helpers directly under Robolectric, one independent test per helper. Covered
 * are service binding against packages put into the shadow package manager, file listing and
 * deletion in a per-test temporary folder, portal URL conversion, the cached read of the GMS
 * version metadata, and the login request against the StandIn server started once for the class.
 * Set union, an accessibility click span and descriptor copying are covered as well.
 * GmsVersionReader keeps a static flag, so its test resets it by reflection before reading.
 */
package fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executors;

import app.accessibility.AccessibleClickSpan;
import app.accessibility.VirtualNode;
import app.auth.login.SmartPhoneLoginApi;
import bridge.file.FileHelper;
import bridge.service.ServiceBinder;
import descriptors.DeclarationDescriptor;
import descriptors.FunctionDescriptor;
import descriptors.KotlinType;
import descriptors.Modality;
import descriptors.SourceElement;
import descriptors.Visibilities;
import descriptors.annotations.Annotations;
import descriptors.impl.ClassConstructorDescriptorImpl;
import gms.support.GmsVersionReader;
import names.Name;
import scopes.ScopeUtils;
import types.TypeSubstitutor;
import url.convert.PassThroughUrlConverter;
import url.convert.ThroughUrlConverter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;

import standin.LoginApiRoutes;
import standin.StandIn;

/** The public calls of the library fragments and utilities that do work (job J15). */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the file test
     * always starts from an empty tree.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The same Robolectric application supplies both the binding context and the package manager
     * the packages are installed into.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Test
    public void serviceBinderBindsUnlessThePackageIsStopped() {
        install("com.example.running", 0);
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        // Connection does not override equals, so contains below checks identity and tells the two
        // connections apart.
        ServiceConnection running = new Connection();
        ServiceConnection stopped = new Connection();

        assertTrue(ServiceBinder.getInstance().bindService(app,
                new Intent().setComponent(new ComponentName("com.example.running", "com.example.Service")), running, 0));
        assertFalse(ServiceBinder.getInstance().bindService(app,
                new Intent().setComponent(new ComponentName("com.example.stopped", "com.example.Service")), stopped, 0));

        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        assertTrue(bound.contains(running));
        assertFalse(bound.contains(stopped));
    }

    @Test
    public void fileHelperListsFiltersAndDeletesAFolderTree() throws Exception {
        File root = folder.newFolder("root");
        File sub = new File(root, "a");
        File deeper = new File(sub, "c");
        assertTrue(deeper.mkdirs());
        File top = new File(root, "d.txt");
        File nested = new File(sub, "b.txt");
        Files.write(top.toPath(), new byte[] {1});
        Files.write(nested.toPath(), new byte[] {2});

        assertArrayEquals(new File[] {sub}, FileHelper.listFiles(root.getPath(), FileHelper.TYPE_DIR));
        assertArrayEquals(new File[] {nested, top},
                FileHelper.listFilesFiltered(root.getPath(), FileHelper.TYPE_FILE, true));
        assertArrayEquals(new File[] {sub, nested, deeper, top},
                FileHelper.listFilesFiltered(root.getPath(), FileHelper.TYPE_ALL, true));
        // A path that is a file, or a type of 0, must throw IllegalArgumentException rather than
        // return an empty array.
        assertThrows(IllegalArgumentException.class, () -> FileHelper.listFiles(top.getPath(), FileHelper.TYPE_ALL));
        assertThrows(IllegalArgumentException.class, () -> FileHelper.listFiles(root.getPath(), 0));

        // Deletion must remove the whole tree, and deleting a path that no longer exists must
        // still return true.
        assertTrue(FileHelper.deletePath(root.getPath()));
        assertFalse(root.exists());
        assertTrue(FileHelper.deletePath(root.getPath()));
    }

    @Test
    public void urlConvertersPassThroughOrWrapPortalUrls() {
        String other = "https://www.example.com/a?b=1";
        assertEquals(other, new PassThroughUrlConverter().convert(other));
        assertNull(new PassThroughUrlConverter().convert(null));

        ThroughUrlConverter through = new ThroughUrlConverter();
        assertEquals("https://www.portal-global.example/my/-/through/?path="
                        + "https%3A%2F%2Fgames.portal-global.example%2Fa%2Fb%3Fc%3D1",
                through.convert("https://games.portal-global.example/a/b?c=1"));
        assertEquals("https://www.portal-domestic.example/my/-/through/?path=https%3A%2F%2Fportal-domestic.example%2F",
                through.convert("https://portal-domestic.example/"));
        assertEquals(other, through.convert(other));
        assertNull(through.convert(null));
    }

    @Test
    public void gmsVersionReaderReadsTheAppMetadataOnce() throws Exception {
        Field initialized = GmsVersionReader.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Clears the static flag, so a value cached by an earlier test in the same class loader
        // cannot decide this test's result.
        initialized.setBoolean(null, false);
        Bundle metaData = new Bundle();
        metaData.putInt("com.google.android.gms.version", 12451000);
        // Attaches the bundle to the app's own package info, which is where getVersion is expected
        // to read the value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        assertEquals(12451000, GmsVersionReader.getVersion(app));
        metaData.putInt("com.google.android.gms.version", 1);
        assertEquals(12451000, GmsVersionReader.getVersion(app));
    }

    @Test
    public void smartPhoneLoginAnswersTheMembersIds() throws Exception {
        SmartPhoneLoginApi.LoginResponseHandler response = new SmartPhoneLoginApi.LoginRequest("player@example", "s&c+r%t")
                .submit(Executors.newSingleThreadExecutor()).get();

        assertNull(response.getFailure());
        assertNull(response.getError());
        assertEquals(200, response.getStatusCode());
        assertTrue(response.getResponse().isEventResult());
        assertEquals(LoginApiRoutes.id("player@example"), response.getResponse().getEntity().getUniqueId());
        assertEquals(LoginApiRoutes.id("player@example:s&c+r%t"), response.getResponse().getEntity().getSecureId());
    }

    @Test
    public void scopeUnionKeepsOrderAndDropsDuplicates() {
        List<String> target = Arrays.asList("a", "b");
        assertSame(target, ScopeUtils.union(target, Collections.<String>emptyList()));
        assertNull(ScopeUtils.union(null, Collections.<String>emptyList()));
        List<String> collection = Arrays.asList("b", "c");
        assertSame(collection, ScopeUtils.union(null, collection));

        // Worked case: a,b joined with b,c keeps a and b, skips the second b and appends c.
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(ScopeUtils.union(target, collection)));
        assertEquals(Arrays.asList("a", "b"), target);

        LinkedHashSet<String> set = new LinkedHashSet<>(target);
        assertSame(set, ScopeUtils.union(set, collection));
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(set));
    }

    @Test
    public void clickSpanPerformsTheActionOnItsNode() {
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        new AccessibleClickSpan(7, new VirtualNode(info), 0x7f08000a).onClick(new View(app));

        ShadowAccessibilityNodeInfo shadow = shadowOf(info);
        assertEquals(Collections.singletonList(0x7f08000a), shadow.getPerformedActions());
        Bundle arguments = shadow.getPerformedActionsWithArgs().get(0).second;
        assertEquals(7, arguments.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void functionDescriptorCopyBuilderChangesOnlyTheCopy() {
        ClassConstructorDescriptorImpl clone = ClassConstructorDescriptorImpl.create(null,
                Annotations.Companion.getEMPTY(), Name.identifier("clone"), DeclarationDescriptor.Kind.DECLARATION,
                SourceElement.NO_SOURCE);
        // The null return type passed here is what the substituted descriptor is later checked to
        // keep.
        clone.initialize(null, null, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null,
                Modality.OPEN, Visibilities.PUBLIC);
        // An empty anonymous type, used only as an identity marker for assertSame.
        KotlinType unit = new KotlinType() {
        };

        ClassConstructorDescriptorImpl copy = clone.newCopyBuilder().setName(Name.identifier("copy")).makeFinal()
                .setReturnType(unit).makeSuspend().build();
        assertEquals(Name.identifier("copy"), copy.getName());
        assertEquals(Modality.FINAL, copy.getModality());
        assertSame(unit, copy.getReturnTypeDescriptor());
        assertTrue(copy.isSuspend());
        assertEquals(Modality.OPEN, clone.getModality());
        assertFalse(clone.isSuspend());

        FunctionDescriptor substituted = clone.substitute(new TypeSubstitutor() {
        });
        assertEquals(Name.identifier("clone"), ((ClassConstructorDescriptorImpl) substituted).getName());
        assertNull(substituted.getReturnTypeDescriptor());
    }

    private void install(String packageName, int flags) {
        // Puts the flags on the ApplicationInfo, where the binder's stopped-package check is
        // expected to look.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Callbacks do nothing, because the test only checks whether the connection was registered.
     */
    private static final class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
