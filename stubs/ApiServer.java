/*
 * Stand-in for the app's API server, JDK only: java stubs/ApiServer.java [port] (default 8080).
 * POST /addCard saves the visit under cards/ and answers status 1, or 0 naming what is missing.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiServer {
    private static int cards;

    public static void main(String[] args) throws Exception {
        Path folder = Files.createDirectories(Path.of("cards"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080), 0);
        server.createContext("/addCard", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 keeps the image and UTF-8 text byte for byte.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            Map<String, String> parts = new HashMap<>();
            for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int name = part.indexOf("name=\"") + 6, start = part.indexOf("\r\n\r\n");
                if (name > 5 && start > name) parts.put(part.substring(name, part.indexOf('"', name)), part.substring(start + 4, part.length() - 2));
            }
            String missing = Stream.of("name", "description", "image").filter(needed -> parts.getOrDefault(needed, "").trim().isEmpty())
                    .collect(Collectors.joining(", "));
            String answer = "{\"status\":0,\"message\":\"Missing: " + missing + "\"}";
            if (missing.isEmpty()) {
                Files.write(folder.resolve(++cards + ".jpg"), parts.get("image").getBytes(StandardCharsets.ISO_8859_1));
                String line = String.join("\t", "" + cards, parts.getOrDefault("user_id", ""), parts.get("name"), parts.get("description")) + "\n";
                Files.write(folder.resolve("cards.txt"), line.getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer = "{\"status\":1,\"message\":\"Card " + cards + " saved for " + parts.get("name").replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
