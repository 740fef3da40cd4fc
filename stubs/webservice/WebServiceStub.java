/*
 * Stand-in for the event's web service, which is not part of this project: a small HTTP server on
 * localhost serving the app's five POST endpoints under caixa/public/api/ with the data of
 * stubs/seed.json; its state (sales, card balances) lives in memory while it runs.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WebServiceStub {

    private static final String PATH = "/caixa/public/api/";

    public final JsonArray users, locals, products, cards, sales = new JsonArray();
    private final HttpServer server;

    public WebServiceStub(int port) throws IOException {
        JsonObject seed;
        try (FileReader reader = new FileReader("stubs/seed.json")) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users");
        locals = seed.getAsJsonArray("locals");
        products = seed.getAsJsonArray("products");
        cards = seed.getAsJsonArray("cards");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", 8080);
        new WebServiceStub(port);
        System.out.println("Web service stub on http://127.0.0.1:" + port + "/caixa/public/");
    }

    public void stop() {
        server.stop(0);
    }

    public static JsonObject find(JsonArray array, String key, JsonElement value) {
        for (JsonElement element : array) {
            if (value != null && value.equals(element.getAsJsonObject().get(key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement answer;
        switch (exchange.getRequestURI().getPath().substring(PATH.length())) {
            case "login":
                JsonObject user = null;
                for (JsonElement element : users) {
                    JsonObject candidate = element.getAsJsonObject();
                    if (candidate.get("email").equals(body.get("email")) && candidate.get("password").equals(body.get("password"))) {
                        user = candidate;
                    }
                }
                answer = userAnswer(user);
                break;
            case "refresh":
                answer = userAnswer(find(users, "id", body.get("id")));
                break;
            case "userforlocal":
                JsonArray list = new JsonArray();
                JsonObject owner = find(users, "id", body.get("id"));
                for (JsonElement product : products) {
                    if (owner != null && product.getAsJsonObject().get("local_id").equals(owner.get("local_id"))) {
                        list.add(product);
                    }
                }
                answer = list;
                break;
            case "card":
                JsonObject card = find(cards, "id", body.get("id"));
                answer = card == null ? new JsonObject() : card.deepCopy();
                answer.getAsJsonObject().addProperty("sucesso", card == null ? 0 : 1);
                break;
            case "insertsale":
                body.addProperty("id", sales.size() + 1);
                sales.add(body);
                JsonObject paid = find(cards, "id", body.get("card_id"));
                paid.addProperty("vn_total", paid.get("vn_total").getAsDouble() - body.get("vn_total").getAsDouble());
                answer = body.get("id");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The user as the app reads it: sucesso, id, name, email, local and the sum of the local's sales
    private JsonObject userAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("sucesso", user == null ? 0 : 1);
        if (user != null) {
            answer.add("id", user.get("id"));
            answer.add("name", user.get("name"));
            answer.add("email", user.get("email"));
            answer.add("local", find(locals, "id", user.get("local_id")));
            double orders = 0;
            for (JsonElement sale : sales) {
                if (sale.getAsJsonObject().get("local_id").equals(user.get("local_id"))) {
                    orders += sale.getAsJsonObject().get("vn_total").getAsDouble();
                }
            }
            answer.addProperty("orders", orders);
        }
        return answer;
    }
}
