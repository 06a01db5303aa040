/*
 * Android service that builds an MQTT client each time it is started and connects it with the
 * chosen topics unless it already reports a connection. The client id joins the lowercased login
 * id, an optional stored sequence id and a short encoded device id. createMqttClient returns null
 * when the client id or server URI is empty, and onStartCommand then only logs. stopMqttService
 * stops the service and releases a client built for the same server and id.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.codec.EncodeUtil;
import com.quaralia.frame.core.config.db.ConfigUtil;
import com.quaralia.frame.core.device.DeviceUtil;
import com.quaralia.frame.helper.MqttCallbackHandler;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.ConnectConfig;
import com.quaralia.mqtt.MqttConnection;

public class FrmMqttService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String[] topic = {"EpointAllClientTopic"};
            int[] qos = {1};
            if (MOABaseInfo.isWxxEnable() == 0) {
                String usertopic = "EpointAllClientTopic";
                topic = new String[]{usertopic};

                qos = new int[]{1};// 0，无需保证消息可达，1，至少送达一次,
            }

            ConnectConfig opt = new ConnectConfig(topic, qos, 20, 30, true);
            MqttConnection client = createMqttClient();
            if (client == null) {
                System.out.println("mqtt连接失败");
            } else {
                // A connect is only attempted when the client reports that it is not connected.
                if (!client.isConnected()) {
                    client.connectWith(opt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed; the failures
        // above are only printed, so the service still stays started.
        return START_STICKY;
    }

    public static MqttConnection createMqttClient() {
        MqttConnection client = null;
        try {
            String clientid = buildClientId();
            String serverUri = MOABaseInfo.getMQTTserverIP();
            client = MqttConnection.create(serverUri, clientid);
            if (client != null) {
                // An empty client id or server URI releases the client, and null is returned.
                if ("".equals(clientid) || "".equals(serverUri)) {
                    client.release();
                    client = null;
                } else {
                    Log.i("MQTT", "URI:" + client.getServerURI());
                    Log.i("MQTT", "CLIENDID:" + client.getClientId());
                    client.registerCallback(new MqttCallbackHandler());// 回调
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    public static void startMqttService(Context context) {
        context.startService(new Intent(context, FrmMqttService.class));
    }

    public static String buildClientId() {
        // The login id is lowercased; an empty one yields an empty client id, which
        // createMqttClient treats as meaning no client.
        String eid = MOABaseInfo.getUserLoginId().toLowerCase();
        if(eid.equals("")){
            return "";
        }
        String sequnceid = ConfigUtil.getConfigValue(MOABaseInfo.KEY_SEQUENCE_ID);
        String uuid = "";
        try {
            uuid = DeviceUtil.getDeviceId(AppUtil.getApplicationContext());
            // A random UUID is used when no device id comes back, and the finally block applies
            // the same fallback when getDeviceId throws.
            if (uuid == null) {
                uuid = java.util.UUID.randomUUID().toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (uuid == null) {
                uuid = java.util.UUID.randomUUID().toString();
            }
        }
        String devicename = EncodeUtil.encode(uuid);
        // Only the first five characters of the encoded id are kept, followed by "V6"; the encoded
        // string must have at least five characters or substring throws.
        devicename = devicename.substring(0, 5) + "V6";// 取5位

        StringBuilder sb = new StringBuilder();
        sb.append(eid);
        // Example: login id "Alice", sequence id "7" and encoded "abcdefgh" give
        // "alice/7/abcdeV6"; a blank sequence id gives "alice/abcdeV6".
        if (sequnceid.trim().length() > 0) {
            sb.append("/");
            sb.append(sequnceid);
        }
        sb.append("/");
        sb.append(devicename);
        return sb.toString();
    }

    public static void stopMqttService(Context context) {
        context.stopService(new Intent(context, FrmMqttService.class));
        MqttConnection client = createMqttClient();
        if (client != null) {
            client.release();
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null makes this a start-only service that nothing can bind to.
        return null;
    }

}
