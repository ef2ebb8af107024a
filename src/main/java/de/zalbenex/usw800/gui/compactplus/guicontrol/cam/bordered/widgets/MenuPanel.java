/*
 * Builds a menu page: a textured black panel whose inner body stacks a title bar, a status bar, an
 * exchangeable selection content and a message bar. setContent swaps the content, disposing the
 * previous one, and shows the three bars only while content is present. dispose clears the bars,
 * disposes the content and drops all references.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.bordered.widgets;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;
import org.jdesktop.swingx.painter.ImagePainter;

import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.theme.MmiTheme;

/**
 * Menüseite. Fügt den
 * {@link MenuPanel#getContent() übergebenen Inhalt} in die {@link MmiTheme <u>gestaltete</u> Seite} ein.
 */
final class MenuPanel extends JXPanel {

    private MessagePanel messagePanel;
    private JPanel body;
    private AbstractSelectionPanel content = null;
    private SmallTitlePanel statusPanel;
    private LargeTitlePanel titlePanel;

    /**
     * Neue Menuseite
     */
    public MenuPanel() {

        super();

        // The body is transparent so the tiled background painted by this panel shows through it.
        body = new JPanel();
        body.setOpaque(false);
        setScrollableWidthHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setScrollableHeightHint(ScrollableSizeHint.PREFERRED_STRETCH);
        setBackground(Color.BLACK);
        setBorder(new EmptyBorder(5, 5, 5, 5));
        body.setBorder(new EmptyBorder(5, 5, 5, 5));

        // A single growing cell holds the body.
        setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow")},
                new RowSpec[]{RowSpec.decode("default:grow")}));

        add(body, "1, 1");

        // The four rows hold the title, the status line, the content (row 3, filled by setContent)
        // and the message.
        body.setLayout(new FormLayout(
                new ColumnSpec[]{ColumnSpec.decode("default:grow")},
                new RowSpec[]{
                    RowSpec.decode("top:default"),
                    RowSpec.decode("top:default"),
                    RowSpec.decode("top:default"),
                    RowSpec.decode("top:default"),
                }));

        titlePanel = new LargeTitlePanel();
        statusPanel = new SmallTitlePanel();
        messagePanel = new MessagePanel();

        body.add(titlePanel, "1, 1");
        body.add(statusPanel, "1, 2");
        body.add(messagePanel, "1, 4");

        // The texture is tiled in both directions so it covers any panel size.
        final ImagePainter backgroundImagePainter = new ImagePainter(MmiTheme.backgroundTexture);
        backgroundImagePainter.setVerticalRepeat(true);
        backgroundImagePainter.setHorizontalRepeat(true);
        setBackgroundPainter(backgroundImagePainter);
    }


    /**
     * After this call the other methods must not be used, because the fields they dereference are
     * then null.
     */
    public void dispose() {

        messagePanel.clear();
        statusPanel.clear();
        titlePanel.clear();

        if (content != null) {
            content.dispose();
        }

        messagePanel = null;
        statusPanel = null;
        titlePanel = null;
        content = null;
        body = null;
    }


    /**
     * Inhalt, der {@link #setContent(AbstractSelectionPanel) zuvor} zur
     * Darstellung vorgegeben wurde.
     *
     * @return den Inhalt
     */
    public AbstractSelectionPanel getContent() {
        return content;
    }


    public void setMessage(String pText) {
        messagePanel.setMessage(pText);
    }


    /**
     * Installiert neuen Inhalt. Ist ein Inhalt vorgegeben, so werden die Titel-,
     * Status- und Meldungs-Leisten der Seite angezeigt.
     *
     * @param pContent darzustellender Inhalt
     */
    public void setContent(AbstractSelectionPanel pContent) {

        // The previous content is removed from the body and disposed, which clears its selection
        // listeners.
        if (content != null) {
            body.remove(content);
            content.dispose();
        }

        if (pContent != null) {
            body.add(pContent, "1, 3");
        }

        content = pContent;

        // With null content all three bars are hidden, which leaves an empty textured page.
        titlePanel.setVisible(pContent != null);
        statusPanel.setVisible(pContent != null);
        messagePanel.setVisible(pContent != null);

    }


    /**
     * Setzt den Text der Statuszeile
     *
     * @param pFooter
     */
    public void setFooter(String pFooter) {
        statusPanel.setCaption(pFooter);
    }


    /**
     * Setzt die Menu-Überschrift
     *
     * @param pHeader
     */
    public void setHeader(String pHeader) {
        titlePanel.setCaption(pHeader);
    }
}
