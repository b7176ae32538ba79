// Stand-in for the app's image web service (a PHP server that can't be had here). It serves
// <any path>/Horror_Image2.php as a JSON array with one object (ID, Image_Name, image_URL) for
// each image file in its folder, and <same path>/<file name> as that file's bytes.
// Run alone from the project's root: java stubs/server/imageservice/ImageService.java PORT [FOLDER]
package imageservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageService {

    public static final File DEFAULT_FOLDER = new File("stubs/server/imageservice/images");

    /** Serves folder on the loopback address at port (0 takes a free one). */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = path.substring(0, path.lastIndexOf('/') + 1);
        String name = path.substring(base.length());
        if (name.equals("Horror_Image2.php")) {
            String prefix = "http://" + exchange.getRequestHeaders().getFirst("Host") + base;
            send(exchange, 200, "application/json", list(folder, prefix).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(folder, name);
        if (name.isEmpty() || !file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, URLConnection.guessContentTypeFromName(name), Files.readAllBytes(file.toPath()));
    }

    private static String list(File folder, String prefix) {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < files.length; i++) {
            String fileName = files[i].getName();
            String imageName = fileName.replaceFirst("\\.[^.]*$", "").replace('_', ' ');
            json.append(i == 0 ? "" : ",")
                .append("{\"ID\":\"").append(i + 1)
                .append("\",\"Image_Name\":\"").append(escape(imageName))
                .append("\",\"image_URL\":\"").append(escape(prefix + fileName)).append("\"}");
        }
        return json.append("]").toString();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : DEFAULT_FOLDER);
        System.out.println("Image service on http://127.0.0.1:" + server.getAddress().getPort() + "/Horror_Image2.php");
    }
}
