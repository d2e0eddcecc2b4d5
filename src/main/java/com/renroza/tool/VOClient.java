/*
 * Keeps one socket client that sends a text line to a server and reads its replies on a background
 * thread. getInstance creates the client, which connects at once, or updates the message to send.
 * Each run checks the connection with urgent data, starts a reader thread if none is running for
 * the current socket, then writes the message. The reader parses the first reply as JSON and
 * records a code in the app object when the reply flags a fault.
 */
package com.renroza.tool;

import com.alibaba.fastjson.JSON;
import com.beldano.myutil.MyAPP;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class VOClient implements Runnable {
    /**
     * Single shared client; the static field and the message are read and written without
     * synchronization.
     */
    private static VOClient instance;

    private Socket socket;
    public static final int PORT = 8088;
    public class ServerHandler implements Runnable {
        @Override
        public void run() {
            // 等待服务端发送消息，并且希望服务端发现关闭时，客户端也收到异常信息
            try {
                InputStreamReader isr1 = new InputStreamReader(socket.getInputStream(), "UTF-8");
                BufferedReader br1 = new BufferedReader(isr1);
                // readLine returns null when the server closes the stream, which throws here and
                // ends the thread through the catch below.
                String data = new String(br1.readLine().getBytes("utf-8"), "UTF-8");//设置字符集防止中文乱码
                System.out.println("---取得后台socket通信data"+ data);

                ReceiveMsg receiveMsg = JSON.parseObject(data,ReceiveMsg.class);
                // Only type "1" with code "3" is acted on; the code is stored so other parts of
                // the app can see the fault.
                if(receiveMsg.getType().equals("1") && receiveMsg.getCode().equals("3")){//type为1且code为3表示通信异常，需要挂断
                    MyAPP.getInstance().setCommucatioinId(receiveMsg.getCode());
                    System.out.println("---取得通信异常receiveMsg-------------需要挂断");
                }


                //持续接收后台发来的信息
                while (true) {
                    String str = new String(br1.readLine().getBytes("utf-8"), "UTF-8");//设置字符集防止中文乱码
                    System.out.println(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private String commucatioinId = "";

    private String message;
    PrintWriter pw = null;
    private Thread readerThread;
    private Socket readerSocket;
    /**
     * Connecting in the constructor means the socket exists before the first run.
     */
    public VOClient(String  msg) {
        this.message = msg;
        connect();
    }

    public static VOClient getInstance(String msg) {
        if (instance == null) {
            instance = new VOClient(msg);
        }else{
            // An existing instance keeps its socket and only swaps the message for the next run.
            instance.message = msg;
        }
        return instance;
    }


    @Override
    public void run() {
        try {
            // Sending urgent data throws when the connection is broken, which sends control to the
            // reconnect in the catch.
            socket.sendUrgentData(0xFF);//发送心跳判断服务器是否关闭

            // A reader is started only when none is alive or the socket changed since the last
            // one, so each socket has at most one reader.
            if (readerThread == null || !readerThread.isAlive() || readerSocket != socket) {
                ServerHandler serverHandler = new ServerHandler();
                Thread thread = new Thread(serverHandler);
                // Daemon so the blocking reader does not keep the JVM running.
                thread.setDaemon(true);
                readerSocket = socket;
                readerThread = thread;
                thread.start();//开启这个线程接收后台socket发来的信息
            }

            System.out.println("正在连接socket--message"+message);
            pw.println(message);

        } catch (Exception e) {
            // On any failure the socket and writer are replaced, so the next run uses the new
            // connection.
            connect();
        }
    }

    private void connect() {
        try {
            socket = new Socket("voip.example", 7002);

            socket.setKeepAlive(true);
            // Autoflush is on, so each println is sent right away.
            pw = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
