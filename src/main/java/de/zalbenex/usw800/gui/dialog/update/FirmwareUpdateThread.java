/*
 * Uploads a firmware file or classpath resource to the connected device in chunks on a background
 * thread, then polls the device's update status until the overall progress reaches 100. Each chunk
 * is sent as a SendFileReq tagged with one shared UUID, part number and total part count, wrapped
 * in a UfxMessage that carries the target serial and product number. While polling, the dialog's
 * progress bar, the tree model's per-device and per-module nodes, and the dialog message are
 * refreshed from each response. If the directly connected device reports REBOOTING, the connection
 * is closed and reopened until the same device answers again. run() turns the final status or
 * exception into a dialog message.
 */
package de.zalbenex.usw800.gui.dialog.update;

import com.google.protobuf.ByteString;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.protobuf.ufx800.Message.UfxMessage;
import de.zalbenex.ses.protobuf.ufx800.RequestMessage.Request;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response;
import de.zalbenex.ses.protobuf.ufx800.ResponseMessage.Response.StatusCodes;
import de.zalbenex.ses.protobuf.ufx800.UuId;
import de.zalbenex.ses.protobuf.ufx800.cmd.SendFileCommand.SendFileReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusReq;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.GetUpdateStatusResp;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.ModuleUpdateParam.ModuleUpdateStatus;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam;
import de.zalbenex.ses.protobuf.ufx800.cmd.SwUpdateStatusCommand.SwUpdateParam.UpdateStatus;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.StatusException;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.convert.IpConfigMapper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import javax.security.auth.login.LoginException;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;

/**
 * This class handles the update of the devices.
 */
public class FirmwareUpdateThread extends Thread
{

  /** Logger. */
  private static final Logger LOGGER = Logger.getLogger(FirmwareUpdateThread.class);

  /**
   * The bundle name is built from the language preference once, when the class is loaded, so a
   * later language change does not affect this class.
   */
  private static final LocalizedResources messages = LocalizedResources
      .getInstance("resource.i18n.updatedialog" + LanguagePrefs.getInstance().getLanguage());

  /**
   * Each constructor sets exactly one of file and resource; when resource is non-null,
   * performUpdate reads it and ignores file.
   */
  private final File file;
  private final Resource resource;
  /**
   * May be null, in which case performUpdate targets the unique key of the current connection.
   */
  private final UswDemultiplexerUniqueKey key;
  private final UpdateTreeModel tracker;
  private final UpdateDialog dialog;

  /**
   * Reads the firmware from a file on disk; resource stays null so the file branch is used
   * everywhere.
   */
  public FirmwareUpdateThread(final UswDemultiplexerUniqueKey key, final File file, final UpdateDialog dialog,
      final UpdateTreeModel tracker)
  {
    this.file = file;
    this.key = key;
    this.dialog = dialog;
    this.tracker = tracker;

    this.resource = null;
  }

  /**
   * Reads the firmware from a Spring resource; file stays null and the resource's filename is sent
   * with the first part.
   */
  public FirmwareUpdateThread(final UswDemultiplexerUniqueKey key, final Resource resource, final UpdateDialog dialog,
      final UpdateTreeModel tracker)
  {
    this.resource = resource;
    this.file = null;
    this.key = key;
    this.dialog = dialog;
    this.tracker = tracker;
  }

  /**
   * @return the connection object
   */
  private Demultiplexer getConnection()
  {
    // The bean is fetched again on every call, so each step of the update uses whatever
    // Demultiplexer the application context returns at that moment, including after a reconnect.
    return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
  }

  /**
   * Gets the message content of ModuleStatus.
   * 
   * @param status
   *          SWUpdateStatus to read out the value.
   * @return the message content of ModuleStatus
   */
  @SuppressWarnings("checkstyle:FinalParameters")
  private String getModuleStatusText(ModuleUpdateStatus status)
  {
    // Any status without a case yields null, which is passed on to the tree model unchanged.
    switch (status)
    {
    case UPDATE_OK:
      return messages.getString("update.updatestatus.updateok");
    case UPDATING:
      return messages.getString("update.updatestatus.updating");
    case UPDATE_FAILED:
      return messages.getString("update.updatestatus.updatefailed");
    case INCOMPATIBLE_HW:
      return messages.getString("update.updatestatus.incompatiblehw");
    default:
      return null;
    }
  }

  /**
   * Gets the status message string for the supplied {@link UpdateStatus}.
   *
   * @param state
   *          The {@link UpdateStatus} to use to get the message string.
   * @return the status message string for the supplied {@link UpdateStatus}.
   */
  @SuppressWarnings("checkstyle:FinalParameters")
  private String getStatusText(UpdateStatus state)
  {
    // Unlisted states return null; run() may then show a null message.
    switch (state)
    {
    case UPDATE_OK:
      return messages.getString("update.updatestatus.updateok");
    case UPDATE_INIT:
      return messages.getString("update.updatestatus.updateinit");
    case DISTRIBUTE:
      return messages.getString("update.updatestatus.distribute");
    case FILE_ERROR:
      return messages.getString("update.updatestatus.fileerror");
    case UPDATING:
      return messages.getString("update.updatestatus.updating");
    case UPDATE_FAILED:
      return messages.getString("update.updatestatus.updatefailed");
    case UPLOADING:
      return messages.getString("update.updatestatus.uploading");
    case UPLOAD_ERROR:
      return messages.getString("update.updatestatus.uploaderror");
    case COM_ERROR:
      return messages.getString("update.updatestatus.comerror");
    case LOCK_ERROR:
      return messages.getString("update.updatestatus.lockerror");
    case REBOOTING:
      return messages.getString("update.updatestatus.rebooting");
    case WAIT_FOR_CASCADE:
      return messages.getString("update.updatestatus.waitforcascade");
    default:
      return null;
    }
  }

  @Override
  public void run()
  {
    try
    {
      // Exceptions from performUpdate have already set a failure message there; the catch below
      // replaces it with the exception text.
      UpdateStatus state = performUpdate();

      if (state.equals(UpdateStatus.UPDATE_OK))
      {
        this.dialog.setMessage(messages.getString("update.message.successful"));
      }
      else if (state.equals(UpdateStatus.UPDATE_FAILED))
      {
        this.dialog.setMessage(messages.getString("update.message.failed"));
      }
      else if (state.equals(UpdateStatus.UPLOAD_ERROR))
      {
        // UPLOAD_ERROR is returned for interruptions and interrupted sends, so it is reported as
        // cancellation, not as a failure.
        this.dialog.setMessage(messages.getString("update.message.canceled"));
      }
      else
      {
        // Covers states such as COM_ERROR or LOCK_ERROR, whose localized status text is shown
        // directly.
        this.dialog.setMessage(getStatusText(state));
      }
    }
    catch (LoginException | IOException | TimeoutException | InterruptedException | CommException ex)
    {
      dialog.setMessage(ex.toString());
      // Sets this thread's own interrupted flag so code checking isInterrupted() afterwards sees
      // the thread as stopped.
      interrupt();
    }
  }

  /**
   * Performs the update.
   *
   * @return The UfxStatus.
   * @throws LoginException
   *           This exception is thrown, if login to usw-800 failed.
   * @throws IOException
   *           This exception is thrown, if a read error occured.
   * @throws TimeoutException
   *           This exception is thrown, if a send-receive command is not responded.
   * @throws InterruptedException
   *           This exception is thrown, if thread is interrupted.
   * @throws StatusException
   *           This exception is thrown to pass down status codes to the caller.
   * @throws CommException
   *           This exception is thrown to pass down communication exceptions to the caller.
   */
  private UpdateStatus performUpdate() throws LoginException, IOException, TimeoutException, InterruptedException,
      StatusException, CommException
  {
    // One random UUID identifies every part of this upload, letting the device group the chunks
    // into one file.
    UUID upd_uuid = UUID.randomUUID();
    UuId.UUID.Builder uuidBuilder = UuId.UUID.newBuilder();
    uuidBuilder.setLeastSignificantBits(upd_uuid.getLeastSignificantBits());
    uuidBuilder.setMostSignificantBits(upd_uuid.getMostSignificantBits());
    dialog.resetProgress();
    UpdateStatus ufxStatus = null;
    int progressed = 0;
    // Declared outside the try so the finally block can close whichever stream is open when the
    // method leaves, including on early returns.
    BufferedInputStream buff = null;

    try
    {
      // This check runs before the dialog is locked; the exception still passes through the catch
      // and finally blocks, which reset and unlock the dialog.
      if (!getConnection().isConnected())
      {
        throw (new CommException("Not Connected!!"));
      }

      // The dialog cannot be closed during the update; the finally block restores HIDE_ON_CLOSE.
      dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      dialog.setBusy(true, true);

      // A resource is accepted without checks; a file must exist and be a regular file.
      if ((resource == null) && ((file == null) || !file.exists() || !file.isFile()))
      {
        throw (new CommException("Unable to upload Firmware. File does not exist!"));
      }

      BusyCursor.showBusy(dialog.getRootPane());
      UfxMessage.Builder msg = UfxMessage.newBuilder();

      UswDemultiplexerUniqueKey deviceKey = (key == null ? getConnection().getUniqueKey() : key);
      msg.setSerialNumber(deviceKey.getSerialNumber().getText());

      // The product number is optional in the key, so it is only set on the message when present.
      if (deviceKey.getProductNumber() != null)
      {
        msg.setProductNumber(deviceKey.getProductNumber().getText());
      }

      // Chunk size is 60000 bytes; a 150000-byte file gives 3 parts (60000, 60000, 30000) when
      // each read fills the buffer.
      byte[] bytes = new byte[60000];
      buff = new BufferedInputStream(resource != null ? resource.getInputStream() : new FileInputStream(file));
      int chunks = 0;

      // The distribute choice is read again for every part, so changing it is disabled for the
      // whole update.
      dialog.setDistributeEnabled(false);

      // Count the parts to be sent
      while (buff.read(bytes) != -1)
      {
        if (isInterrupted())
        {
          // An interruption here returns before any tracker status is set; the finally block
          // closes the stream.
          return UpdateStatus.UPLOAD_ERROR;
        }

        ++chunks;
      }

      buff.close();
      // The first stream was consumed by counting, so a fresh one is opened for the actual send.
      buff = new BufferedInputStream(resource != null ? resource.getInputStream() : new FileInputStream(file));
      // A null slot selects the device node itself rather than one of its module children.
      UpdateNode ufx = tracker.findChild(deviceKey, (Integer) null);

      // Send file to devices
      int partNo = 0;
      int readBytes = 0;

      while ((readBytes = buff.read(bytes)) != -1)
      {
        if (isInterrupted())
        {
          tracker.setStatus(ufx, getStatusText(UpdateStatus.UPLOAD_ERROR));
          return UpdateStatus.UPLOAD_ERROR;
        }

        SendFileReq.Builder sendFile = SendFileReq.newBuilder();
        // Each part gets a copy of the same UUID builder, so all parts share one identifier.
        sendFile.setUuid(uuidBuilder.clone());
        sendFile.setMaxParts(chunks);
        sendFile.setPartNo(partNo);
        sendFile.setDoNotDistribute(!dialog.isDistributeSelected());
        sendFile.setData(ByteString.copyFrom(bytes, 0, readBytes));

        // Only part 0 carries the filename.
        if (partNo == 0)
        {
          sendFile.setFilename(resource != null ? resource.getFilename() : file.getName());
        }

        // Build the message to be send
        UfxMessage.Builder msgSendFile = msg.clone();
        Request.Builder request = Request.newBuilder();
        request.setExtension(SendFileReq.sendFileReq, sendFile.build());
        msgSendFile.setExtension(Request.request, request.build());

        Response resp = null;
        Demultiplexer connection = getConnection();

        try
        {
          // An interrupt while waiting for the reply is treated as a cancelled upload instead of
          // being rethrown.
          resp = connection.sendRequest(msgSendFile);
        }
        catch (InterruptedException ex1)
        {
          tracker.setStatus(ufx, getStatusText(UpdateStatus.UPLOAD_ERROR));
          return UpdateStatus.UPLOAD_ERROR;
        }

        // A non-OK status aborts the whole update; the StatusException goes through the outer
        // catch, which replaces this message with the failure text.
        if (!resp.getStatus().equals(StatusCodes.STATUS_OK))
        {
          dialog.setMessage(resp.getStatus().toString());
          throw new StatusException("Unable to  upload Firmware. Invalid Status Code: " + resp.getStatus(),
              IpConfigMapper.toStatusResult(resp.getStatus()));
        }

        dialog.setMessage(messages.getString("update.updatestatus.uploading"));

        // 25 percent are for Upload
        progressed = (int) Math.round((25.0 / chunks) * (partNo + 1));
        dialog.setProgress(progressed);
        tracker.setStatus(ufx, getStatusText(UpdateStatus.UPLOADING));
        partNo++;
      }

      buff.close();
      // The blocking busy cursor is removed and the busy state changed before the polling phase
      // starts.
      BusyCursor.showBusyBlocking(dialog.getRootPane(), false);
      dialog.setBusy(true, false);

      // The update status request
      GetUpdateStatusReq.Builder updStatusReq = GetUpdateStatusReq.newBuilder();
      UfxMessage.Builder updateStatusReqMsg = msg.clone();
      Request.Builder updateStatusReq = Request.newBuilder();
      updateStatusReq.setExtension(GetUpdateStatusReq.updateStatusReq, updStatusReq.build());
      updateStatusReqMsg.setExtension(Request.request, updateStatusReq.build());
      Response updateStatusRespMsg = null;

      // Gets the status of all devices
      boolean rebooted = false;
      UswDemultiplexerUniqueKey rebootedKey = null;

      // send request until it is interrupted
      while (!isInterrupted())
      {
        Demultiplexer conn = getConnection();

        try
        {
          // An IOException ends the update with COM_ERROR, an interrupt with UPLOAD_ERROR.
          updateStatusRespMsg = conn.sendRequestWithTimeout(updateStatusReqMsg, null);
        }
        catch (InterruptedException ex)
        {
          return UpdateStatus.UPLOAD_ERROR;
        }
        catch (IOException ex)
        {
          LOGGER.debug(ex);
          return UpdateStatus.COM_ERROR;
        }

        // An empty or foreign response is retried at once; continue skips the one-second pause at
        // the end of the loop.
        if ((updateStatusRespMsg == null)
            || !updateStatusRespMsg.hasExtension(GetUpdateStatusResp.updateStatusResp))
        {
          continue;
        }

        // Gets the answer message
        GetUpdateStatusResp updStatusResp = updateStatusRespMsg
            .getExtension(GetUpdateStatusResp.updateStatusResp);

        // The device's overall progress is added on top of the upload share, e.g. 25 + 40 = 65.
        dialog.setProgress(updStatusResp.getOverallProgress() + progressed);

        // Gets the status and percent of all devices
        for (SwUpdateParam status : updStatusResp.getDeviceListList())
        {
          // Parses the ufx state
          LOGGER.debug("UfxStatus [" + status.getUfxStatus() + "]");
          LOGGER.debug("SerialNumber [" + status.getSerialNumber() + "]");
          // Overwritten for each device in the list, so the value returned at the end is the
          // status of the last device in the last response.
          ufxStatus = status.getUfxStatus();

          ProductNumber productNumber = null;
          SerialNumber serialNumber = new SerialNumber(status.getSerialNumber());

          if (status.hasProductNumber())
          {
            productNumber = new ProductNumber(status.getProductNumber());
          }

          // Checks with the Device
          UswDemultiplexerUniqueKey btKey = new UswDemultiplexerUniqueKey(serialNumber, productNumber);

          // Only the device this connection is attached to updates the dialog message and can
          // trigger the reconnect.
          if (btKey.equals(getConnection().getUniqueKey()))
          {
            if (status.getUfxStatus() == UpdateStatus.REBOOTING)
            {
              rebooted = true;
              rebootedKey = btKey;
              LOGGER.debug("Master rebooting true");
            }

            dialog.setMessage(getStatusText(status.getUfxStatus()));
          }

          // Devices without a node in the tree are skipped.
          UpdateNode ufxNode = tracker.findNode(btKey);
          
          if (ufxNode != null)
          {
            LOGGER.debug("ufx: " + ufxNode.getName());
            tracker.setStatus(ufxNode, getStatusText(status.getUfxStatus()));
            tracker.setProgress(ufxNode, status.getPercent());

            for (ModuleUpdateParam moduleStatus : status.getModuleStatusList())
            {
              // Parses the percent
              try
              {
                // A lookup that fails with IndexOutOfBoundsException is logged and only that
                // module is skipped.
                UpdateNode moduleNode = tracker.findChild(ufxNode.getKey(), moduleStatus.getSlot());

                if (moduleNode != null)
                {
                  tracker.setStatus(moduleNode, getModuleStatusText(moduleStatus.getStatus()));
                  tracker.setProgress(moduleNode, moduleStatus.getPercent());

                  LOGGER.debug("ModulStatus [" + moduleStatus.getStatus() + "]");
                  LOGGER.debug("ModulePercent [" + moduleStatus.getPercent() + "]");
                }
              }
              catch (IndexOutOfBoundsException ex2)
              {
                LOGGER.error("Controller.sendFirmware(...): ", ex2);
              }
            }
          }
        }

        // Reconnect if rebooted
        if (rebooted)
        {
          // The old connection is closed first; a close failure is logged and the reconnect
          // proceeds anyway.
          try
          {
            conn.closeConnection();
          }
          catch (InitializationException ex)
          {
            LOGGER.error("Controller.sendFirmware(...): ", ex);
          }

          LOGGER.debug("IsConnected [" + getConnection().isConnected() + "]");
          // Waits 20 seconds for the reboot; an interrupt here is not caught locally and leaves
          // through the outer catch.
          Thread.sleep(20000);

          Boolean isConnected = false;
          int tries = 0;

          // Up to 16 attempts (tries 0 to 15), 5 seconds apart, so about 100 seconds at most
          // including the initial wait.
          while (!isConnected && tries <= 15)
          {
            LOGGER.debug("Try to connet Nr.: " + tries);

            try
            {
              UswDemultiplexerUniqueKey demultiplexerKey = conn.openConnection(false);

              // Only the same device that rebooted counts as reconnected; any other key, or null,
              // costs one attempt.
              if ((demultiplexerKey != null) && (rebootedKey != null)
                  && demultiplexerKey.equals(rebootedKey))
              {
                isConnected = true;
                rebooted = false;
                // Ends the retry loop without the 5-second pause, because isConnected is now true.
                continue;
              }
            }
            catch (InterruptedException ex)
            {
              return UpdateStatus.UPLOAD_ERROR;
            }
            catch (IOException |
                TimeoutException |
                InitializationException | CommException ex)
            {
              // Failed attempts are logged and retried; if every attempt fails, rebooted stays
              // true and the next poll goes through the reconnect again.
              LOGGER.error("Controller.sendFirmware(...): ", ex);
            }

            ++tries;
            Thread.sleep(5000);
          }
        }

        LOGGER.debug("Overall Progress: " + updStatusResp.getOverallProgress());

        // Finishing when all devices are ready
        if (updStatusResp.getOverallProgress() >= 100)
        {
          return ufxStatus;
        }

        // One second between status polls.
        Thread.sleep(1000);
      }

      // Reached only when the thread was interrupted between polls; returns the last status seen,
      // or UPLOAD_ERROR when none arrived.
      return (ufxStatus != null ? ufxStatus : UpdateStatus.UPLOAD_ERROR);
    }
    catch (Exception ex)
    {
      // Any exception first resets the dialog to the failed message and zero progress, then is
      // rethrown to run().
      dialog.setMessage(messages.getString("update.message.failed"));
      dialog.setProgress(0);

      LOGGER.error(ex);

      throw ex;
    }
    finally
    {
      // Runs on every exit path, returning the dialog to its idle, closable state with
      // distribution selectable again.
      if ((buff) != null)
      {
        buff.close();
      }

      BusyCursor.hideBusy(dialog.getRootPane());
      dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
      dialog.setBusy(false, false);
      dialog.setDistributeEnabled(true);
    }
  }
}
