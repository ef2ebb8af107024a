/*
 * Turns an MMI bean plus the slot context into a CamMessage for display. create checks the bean's
 * runtime type in a fixed order: menu, list, input request, closed while open, and otherwise a
 * prompt built from the CAM name and slot state. Fixed texts come from the cammmi resource bundle
 * for the configured language and are wrapped as LiteralGuiString.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.factory;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiBaseBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiClosedBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiInputRequestBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiListBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiMenuBean;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.value.CamName;
import de.zalbenex.usw800.value.ExactAnswerLengthRequested;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.InputBlindingRequested;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamListMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamMultiMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamPromptMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamSelectionMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamSingleMessage;

public final class ScreenFactory {

    /**
     * The bundle name is the base name with the language appended; it is read once at class
     * initialisation, so a later language change does not reach this field.
     */
    private static final LocalizedResources messages =
            LocalizedResources.getInstance("resource.i18n.cammmi" + LanguagePrefs.getInstance().getLanguage());


    /**
     * A null mmiBean matches no instanceof test and yields the fallback prompt; mmiIsOpen must be
     * non-null when the bean is an MmiClosedBean because it is unboxed there, while name and state
     * may be null.
     */
    public static CamMessage create(final MmiBaseBean mmiBean, final Boolean mmiIsOpen, final CamName name, final CamSlotState state) {
        CamMessage val = null;
        // Pick the message type matching the MMI bean
        if (mmiBean instanceof MmiMenuBean) {
            MmiMenuBean menuBean = (MmiMenuBean) mmiBean;
            // Menu items are copied into an array sized from the item list; the list branch below
            // does the same.
            val = new CamMultiMessage(mmiIsOpen,
                    menuBean.getSidebar(),
                    menuBean.getFooter(),
                    menuBean.getHeader(),
                    menuBean.getItems().toArray(new DvbStringBytes[menuBean.getItems().size()]));
        } else if (mmiBean instanceof MmiListBean) {
            MmiListBean listBean = (MmiListBean) mmiBean;
            val = new CamListMessage(mmiIsOpen,
                    listBean.getSidebar(),
                    listBean.getFooter(),
                    listBean.getHeader(),
                    listBean.getItems().toArray(new DvbStringBytes[listBean.getItems().size()]));
        } else if (mmiBean instanceof MmiInputRequestBean) {
            MmiInputRequestBean inputBean = (MmiInputRequestBean) mmiBean;
            // If an exact answer length is requested, the bean's length is passed (a length of 4
            // gives 4), otherwise Integer.MAX_VALUE. getAnswerLengthRequested must not be null,
            // while the blinding flag is compared from the constant side, so a null there gives
            // false.
            val = new CamSelectionMessage(mmiIsOpen,
                    new LiteralGuiString(messages.getString("screen.userinput.title")),
                    new LiteralGuiString(messages.getString("screen.userinput.bottomline")),
                    inputBean.getRequestText(),
                    inputBean.getAnswerLengthRequested().equals(ExactAnswerLengthRequested.TRUE) ?
                            inputBean.getAnswerLength().getValue().intValue() : Integer.MAX_VALUE,
                    InputBlindingRequested.TRUE.equals(inputBean.getInputBlindingRequested()));
        } else if (mmiBean instanceof MmiClosedBean && mmiIsOpen) {
            // A closed bean produces this note only while mmiIsOpen is true; with false it falls
            // through to the prompt below.
            val = new CamSingleMessage(mmiIsOpen,
                    name,
                    new LiteralGuiString(messages.getString("message.note")),
                    new LiteralGuiString(messages.getString("message.openmenu")),
                    new LiteralGuiString(messages.getString("message.mmiclosed")));
        } else {
            // The name is used only if it renders non-empty text with a null locale, else the
            // unknown-CAM text; a null state is formatted into message.camstate as an empty
            // string.
            val = new CamPromptMessage(name != null && name.getGuiString(null).length() > 0 ?
                    name : new LiteralGuiString(messages.getString("message.unknowncam")),
                    new LiteralGuiString(messages.getString("message.invalidstate")),
                    new LiteralGuiString(messages.getString("message.insertcam")),
                    new LiteralGuiString(messages.getFormatted("message.camstate",
                            new Object[]{state != null ? state.getGuiString(null) : ""})));
        }
        return val;
    }
}
