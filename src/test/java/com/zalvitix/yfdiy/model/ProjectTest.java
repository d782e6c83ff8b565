/*
 * Loads the template.json resource into the Project singleton before each test. It then checks
 * that saving the project as XML and reading that XML back gives the same tree and text, and that
 * checkProject counts empty and low-resolution photo layers. Project.setInstance(null) is called
 * before each getInstance, so every load starts from a new instance rather than from the one a
 * previous step filled.
 */
package com.zalvitix.yfdiy.model;

import com.zalvitix.yfdiy.diyEntry.Resource;
import com.zalvitix.yfdiy.diyEntry.ResourceContainer;
import com.zalvitix.yfdiy.entry.ProjectChecker;
import com.zalvitix.yfdiy.model.node.Album;
import com.zalvitix.yfdiy.model.node.CalendarStyleRef;
import com.zalvitix.yfdiy.model.node.ImgText;
import com.zalvitix.yfdiy.model.node.ImgTextProperty;
import com.zalvitix.yfdiy.model.node.Node;
import com.zalvitix.yfdiy.model.node.PhotoLayer;
import com.zalvitix.yfdiy.model.node.Project;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    private Project project;

    @Before
    public void loadTemplate() throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // resource as one string.
        String json = new Scanner(getClass().getResourceAsStream("template.json"), "UTF-8").useDelimiter("\\A").next();
        Project.setInstance(null);
        project = Project.getInstance();
        project.loadByJSONObject(new JSONObject(json));
    }

    @Test
    public void templateJsonSavedAsXmlReadsBackToSameTree() {
        // The ampersand and angle brackets make the remark need XML escaping, so the round trip
        // shows it is escaped on save and restored on load.
        project.getConfig().setRemark("A&B <1>");
        String xml = project.save(new XmlProjectSerializer());
        // Without this reset, getInstance would return the same object that was just saved, and
        // the comparison would prove nothing.
        Project.setInstance(null);
        Project fromXml = Project.getInstance();
        fromXml.loadXML(xml);

        // Saving the reloaded project must give exactly the same XML string, so any field the
        // reader drops or the writer reorders fails here.
        assertEquals(xml, fromXml.save(new XmlProjectSerializer()));
        assertEquals("A&B <1>", fromXml.getConfig().getRemark());
        Album album = fromXml.getDoc().getAlbum();
        assertEquals("c1", album.getOuterPages().getPageList().get(0).getId());
        List<Node> layers = album.getInnerPages().getPageList().get(0).getContents().getChildNodeList();
        List<String> names = new ArrayList<>();
        for (Node layer : layers) {
            names.add(layer.getNodeName());
        }
        // JSON layers are ordered by their index, and the XML keeps that order
        assertEquals(Arrays.asList("calendar_layer", "photo_layer", "photo_layer", "img_text"), names);
        PhotoLayer framed = (PhotoLayer) layers.get(1);
        assertEquals("prj://a.jpg", framed.getPhoto().getImage().getProperty().getUrl());
        assertEquals("com://frame/f.nlf", framed.getPhoto().getFrame().getProperty().getUrl());
        ImgTextProperty text = ((ImgText) layers.get(3)).getProperty();
        // The text content keeps its newline through the XML round trip.
        assertEquals("A&B <1>\n第二行", text.getContent());
        assertEquals("#0000FF", text.getColor());
        CalendarStyleRef ref = album.getStyles().getCalendarStyleRefList().get(0);
        assertEquals("7", ref.getType().getColumn());
        assertEquals("255", ref.getStyle().getDateStyle().getFontColor());
        assertEquals("2024_1", fromXml.getInfo().getStart_date());
        // A goods serial absent from the template stays null rather than becoming an empty string.
        assertNull(fromXml.getInfo().getGoodsSn());
    }

    @Test
    public void checkProjectCountsBlankAndLowPrecisionPhotos() {
        // The container is initialised with the application before resources are added; b.jpg is
        // registered as a local photo, while a.jpg is left unregistered.
        ResourceContainer.getInstance().init(RuntimeEnvironment.getApplication());
        Resource photo = new Resource();
        photo.setUrl("prj://b.jpg");
        photo.setLocalFilePath("b.jpg");
        photo.setType(Resource.Type.PHOTO);
        ResourceContainer.getInstance().add(photo);
        // setActualWH runs on each photo layer before the check, so the layer sizes the check
        // compares against are in place.
        for (PhotoLayer layer : project.getPhotolayerList()) {
            layer.setActualWH();
        }

        ProjectChecker checker = project.checkProject();

        // b.jpg is 800x600 in a 1000x1000 layer, under 2/3 of its area; a.jpg is not downloaded
        assertTrue(checker.isError());
        ProjectChecker.ErrorMessage message = checker.getErrorMessageList().get(0);
        // Both problems land in a single error message, with one count each.
        assertEquals(1, checker.getErrorMessageList().size());
        assertEquals(1, message.getBlankNum());
        // 800 × 600 = 480,000 pixels, below two thirds of 1000 × 1000 (about 666,667), which gives
        // the one low-precision photo.
        assertEquals(1, message.getLowPrecisionNum());
        assertNull(project.getPhotolayerList().get(0).getPhoto().getImage().getProperty().getUrl());
    }
}
