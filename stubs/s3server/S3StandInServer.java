// Stand-in for the S3 server that the game's AWS client talks to: answers HEAD and GET of
// path-style /bucket/key with the file root/bucket/key, on 127.0.0.1 at the port given to it
// (0 for any free one).
package s3server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class S3StandInServer
{
    private static final byte[] NO_SUCH_KEY = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
            + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;

    public S3StandInServer(File root, int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange ->
        {
            // This stub checks no request signature and answers any method but HEAD as a GET,
            // unlike S3, which verifies signed requests and stores objects on PUT.
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : NO_SUCH_KEY;
            exchange.getResponseHeaders().set("Content-Type", file.isFile() ? "application/octet-stream" : "application/xml");
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            if (exchange.getRequestMethod().equals("HEAD"))
            {
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, -1);
            }
            else
            {
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }
}
