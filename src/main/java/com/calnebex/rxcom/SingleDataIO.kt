/*
 * Sends SerialRequest frames over a USB serial port. The constructor opens the device's port
 * through SerialManager and wraps it in a PppDataConnection. writeRequest then builds the frame on
 * an io thread, picks a path from the connection status, and decodes the reply into a server code.
 * When the status is ERROR, reconnect rebuilds the connection before the attempt throws, so the
 * retry that follows uses the new port.
 */
package com.calnebex.rxcom

import android.hardware.usb.UsbDevice
import com.calnebex.rxcom.exception.DeviceException
import com.calnebex.rxcom.exception.NackException
import com.calnebex.rxcom.exception.UnAuthorizedException
import com.calnebex.rxcom.model.SendPppFrame
import com.calnebex.rxcom.model.SerialRequest
import com.calnebex.rxcom.model.SerialResponse
import com.calnebex.rxcom.model.Status
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber

class SingleDataIO(
  val device: UsbDevice,
  val manager: SerialManager,
  val phoneNumber: String
) : SerialDataIO {

  /**
   * Replaced by reconnect, so each retry of writeRequest reads whichever connection is current;
   * the !! throws NullPointerException if connect returns null.
   */
  var connection: DataConnection

  init {
    val port = manager.connect(device)
    connection = PppDataConnection(port!!)
  }

  fun reconnect() {
    Timber.i("serial data: reconnect....")
    try {
      manager.disconnect(device, true)
    } catch (e: Exception) {
      // best effort, the port may already be closed
    }
    // Disconnect and connect may each fail silently; the 100 ms pauses separate closing, reopening
    // and the next use of the port.
    Thread.sleep(100)
    try {
      val port = manager.connect(device)
      connection = PppDataConnection(port!!)
      connection.config()
    } catch (e: Exception) {
      // best effort, the next request retries
    }
    Thread.sleep(100)
  }

  override fun setupConnection(): Single<Boolean> {
    return Single.just(true)
  }

  override fun start() {

  }

  override fun stop(): Completable {
    return Completable.complete()
  }

  override fun writeRequest(payload: SerialRequest): Single<Int> {
    return Single.fromCallable {
      val sendData = SendPppFrame(payload).toFrame()
      val status = connection.status()
      Timber.i("write request status=$status")
      // OK dials phoneNumber before sending, and ACTIVE sends on the already open link. ERROR
      // rebuilds the connection and any other status resets it; both then throw so the retry
      // operator can run the callable again.
      val response = when (status) {
        Status.OK -> {
          connection.dial(phoneNumber)
          connection.send(sendData, payload.packetId)
        }
        Status.ACTIVE -> {
          connection.send(sendData, payload.packetId)
        }
        Status.ERROR -> {
          reconnect()
          throw DeviceException()
        }
        else -> {
          connection.reset()
          throw IOException()
        }
      }
      val responseValue = SerialResponse.fromBuffer(response.payload)
      Timber.i("ppp write response $responseValue")
      // NACK and unauthorized replies become exceptions; an ACK or any other reply yields
      // serverCode.
      val successCode = if (responseValue.isAck()) {
        responseValue.serverCode
      } else if (responseValue.isNack()) {
        throw NackException()
      } else if (responseValue.isUnAuthorized()) {
        throw UnAuthorizedException()
      } else {
        responseValue.serverCode
      }
      successCode
    }.subscribeOn(Schedulers.io())
      .retry { count, throwable ->
        val status = count < 3 && throwable !is UnAuthorizedException
        Timber.w("write request failed! retrying?=${status}")
        status
      }
  }

}
