package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (the portal's API groups A and B, the solicitação and scheduling
 * hosts, the raw-HTTP hosts of thread/, the public-IP lookups and the sign-in pages), which can't be
 * had here. One plain JDK HTTP server on this machine; its data in stubs/portal/dados.json.
 * The app reaches it through the setting portal.url (helper.Globals.url).
 *
 * Routes come from "rotas" in the data file ("METHOD /path", without the /apps/Proxy/api or /apps/api
 * prefix, case-insensitive). A route answers its "resposta" (Result 1 by default); with "colecao" its
 * Data is that collection's rows, filtered by the request's query values, by "busca" (text contained
 * in the given fields) and by the session's member ("_dono"); "objeto" answers the first row only.
 * "acao" changes the collection first: "inclui" stores the request (JSON body or query), "altera" sets
 * "campos" on the rows whose "chave" matches the request, "remove" drops them. "exige" lists the
 * request values that must not be empty (else Result 0 with "mensagem"). Every route but the
 * "publica" ones checks the Bearer token: an unknown one answers Result 99. A "resposta" value
 * "@nome" is the data file's top-level entry of that name. Login, logout, the
 * version check and the public IP are handled here in code.
 */
public class Portal {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer servidor;
    private static JsonObject dados;
    private static final Map<String, JsonObject> sessoes = new HashMap<>();
    private static int sequencia = 1000;

    public static void main(String[] args) throws Exception {
        int porta = inicia(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "stubs/portal/dados.json");
        System.out.println("Portal em http://localhost:" + porta);
    }

    /** Starts the server (port 0: a free one) with fresh data; answers the port. */
    public static synchronized int inicia(int porta, String arquivoDados) throws IOException {
        para();
        try (Reader r = Files.newBufferedReader(Paths.get(arquivoDados), StandardCharsets.UTF_8)) {
            dados = JsonParser.parseReader(r).getAsJsonObject();
        }
        sessoes.clear();
        servidor = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        servidor.createContext("/", Portal::atende);
        servidor.start();
        return servidor.getAddress().getPort();
    }

    public static synchronized void para() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
    }

    private static void atende(HttpExchange troca) throws IOException {
        String resposta;
        String tipo = "application/json; charset=utf-8";
        try {
            String metodo = troca.getRequestMethod();
            String caminho = troca.getRequestURI().getPath().replaceAll("/+", "/")
                    .replaceFirst("(?i)^/apps/(Proxy/)?api(?=/|$)", "");
            Map<String, String> consulta = consulta(troca.getRequestURI().getRawQuery());
            String corpo;
            try (Reader r = new InputStreamReader(troca.getRequestBody(), StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[4096];
                for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
                corpo = sb.toString();
            }
            String token = troca.getRequestHeaders().getFirst("Authorization");
            token = token == null ? null : token.replaceFirst("^Bearer ", "");
            JsonObject membro = token == null ? null : sessoes.get(token);
            String ip = troca.getRemoteAddress().getAddress().getHostAddress();
            JsonElement rota = rota(metodo + " " + caminho);
            if (System.getProperty("portal.log") != null) System.out.println("portal: " + metodo + " " + troca.getRequestURI());
            if (rota != null && rota.getAsJsonObject().has("html")) {
                tipo = "text/html; charset=utf-8";
                resposta = rota.getAsJsonObject().get("html").getAsString();
            } else {
                resposta = GSON.toJson(responde(metodo, caminho, consulta, corpo, membro, token, ip, rota));
            }
            troca.getResponseHeaders().set("Content-Type", tipo);
            byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(rota == null && !especial(caminho) ? 404 : 200, bytes.length);
            try (OutputStream os = troca.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            troca.sendResponseHeaders(500, -1);
            troca.close();
        }
    }

    private static boolean especial(String caminho) {
        return caminho.equalsIgnoreCase("/Beneficiario/Logar") || caminho.equals("/") || caminho.equals("/.json");
    }

    private static synchronized JsonElement responde(String metodo, String caminho, Map<String, String> consulta, String corpo,
                                                     JsonObject membro, String token, String ip, JsonElement rota) {
        if (caminho.equalsIgnoreCase("/Beneficiario/Logar")) {
            return login(JsonParser.parseString(corpo).getAsJsonObject());
        }
        if (caminho.equals("/") || caminho.equals("/.json")) {
            JsonObject r = new JsonObject();
            r.addProperty(caminho.equals("/") ? "ip" : "address", ip);
            return r;
        }
        if (rota == null) {
            return erro(0, "Serviço não encontrado: " + metodo + " " + caminho);
        }
        JsonObject def = rota.getAsJsonObject();
        JsonObject pedido = new JsonObject();
        consulta.forEach(pedido::addProperty);
        if (!corpo.isEmpty() && corpo.trim().startsWith("{")) {
            JsonParser.parseString(corpo).getAsJsonObject().entrySet().forEach(e -> pedido.add(e.getKey(), e.getValue()));
        }
        if (membro == null && pedido.has("hashLogin")) {
            // the raw-HTTP calls of thread/ carry the token as hashLogin instead of the header
            token = pedido.get("hashLogin").getAsString();
            membro = sessoes.get(token);
        }
        if (!def.has("publica") && membro == null) {
            return erro(99, "Sua sessão expirou. Faça o login novamente.");
        }
        if (def.has("exige")) {
            for (JsonElement campo : def.getAsJsonArray("exige")) {
                JsonElement v = pedido.get(campo.getAsString());
                if (v == null || v.isJsonNull() || v.getAsString().trim().isEmpty()) {
                    return erro(0, def.has("mensagem") ? def.get("mensagem").getAsString() : "Informe " + campo.getAsString() + ".");
                }
            }
        }
        if (caminho.equalsIgnoreCase("/Beneficiario/Logout")) {
            sessoes.remove(token);
        }
        if (caminho.equalsIgnoreCase("/Beneficiario/ValidarVersao")) {
            return versao(consulta.get("appVersion"));
        }
        JsonObject resposta = def.has("resposta") ? def.getAsJsonObject("resposta").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : resposta.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("@")) {
                e.setValue(dados.get(e.getValue().getAsString().substring(1)).deepCopy());
            }
        }
        if (!resposta.has("Result")) resposta.addProperty("Result", 1);
        if (!resposta.has("Message")) resposta.addProperty("Message", "");
        if (def.has("colecao")) {
            JsonArray colecao = colecao(def.get("colecao").getAsString());
            String dono = membro == null ? null : membro.get("carteira").getAsString();
            String acao = def.has("acao") ? def.get("acao").getAsString() : "";
            if (acao.equals("inclui")) {
                JsonObject novo = pedido.deepCopy();
                novo.addProperty("id", ++sequencia);
                if (dono != null) novo.addProperty("_dono", dono);
                if (def.has("campos")) def.getAsJsonObject("campos").entrySet().forEach(e -> novo.add(e.getKey(), e.getValue()));
                colecao.add(novo);
                substitui(resposta, novo);
            } else if (!acao.isEmpty()) {
                String chave = def.get("chave").getAsString();
                for (Iterator<JsonElement> it = colecao.iterator(); it.hasNext(); ) {
                    JsonObject linha = it.next().getAsJsonObject();
                    if (igual(linha.get(chave), pedido.get(chave)) && doMembro(linha, dono)) {
                        if (acao.equals("remove")) it.remove();
                        else def.getAsJsonObject("campos").entrySet().forEach(e -> linha.add(e.getKey(), e.getValue()));
                    }
                }
            } else {
                JsonArray lista = filtra(colecao, consulta, def, dono);
                resposta.add("Data", def.has("objeto") ? (lista.size() > 0 ? lista.get(0) : null) : lista);
            }
        }
        return resposta;
    }

    private static JsonArray filtra(JsonArray colecao, Map<String, String> consulta, JsonObject def, String dono) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : colecao) {
            JsonObject linha = e.getAsJsonObject();
            boolean ok = doMembro(linha, dono);
            for (Map.Entry<String, String> q : consulta.entrySet()) {
                if (ok && !q.getValue().isEmpty() && linha.has(q.getKey()) && !linha.get(q.getKey()).isJsonArray()
                        && !linha.get(q.getKey()).isJsonObject()) {
                    ok = linha.get(q.getKey()).getAsString().equalsIgnoreCase(q.getValue());
                }
            }
            if (ok && def.has("busca")) {
                JsonObject busca = def.getAsJsonObject("busca");
                String termo = consulta.getOrDefault(busca.get("param").getAsString(), "").toLowerCase();
                boolean achou = termo.isEmpty();
                for (JsonElement campo : busca.getAsJsonArray("campos")) {
                    JsonElement v = linha.get(campo.getAsString());
                    achou |= v != null && !v.isJsonNull() && v.getAsString().toLowerCase().contains(termo);
                }
                ok = achou;
            }
            if (ok) {
                JsonObject copia = linha.deepCopy();
                copia.remove("_dono");
                lista.add(copia);
            }
        }
        return lista;
    }

    private static boolean doMembro(JsonObject linha, String dono) {
        return !linha.has("_dono") || linha.get("_dono").getAsString().equals(dono);
    }

    private static boolean igual(JsonElement a, JsonElement b) {
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    /** "${campo}" in the answer's strings takes that field of the stored row. */
    private static void substitui(JsonObject alvo, JsonObject valores) {
        for (Map.Entry<String, JsonElement> e : alvo.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                substitui(v.getAsJsonObject(), valores);
            } else if (v.isJsonPrimitive() && v.getAsString().matches("\\$\\{\\w+}")) {
                JsonElement novo = valores.get(v.getAsString().substring(2, v.getAsString().length() - 1));
                e.setValue(novo == null ? new JsonPrimitive("") : novo);
            }
        }
    }

    /** Checks the card number or CPF and the password; a member with several contracts answers 97. */
    private static JsonElement login(JsonObject pedido) {
        String usuario = texto(pedido, "cpfCarteira").replaceAll("[^0-9]", "");
        String senha = texto(pedido, "senha");
        for (JsonElement e : dados.getAsJsonArray("membros")) {
            JsonObject membro = e.getAsJsonObject();
            if (usuario.isEmpty() || !(usuario.equals(membro.get("carteira").getAsString()) || usuario.equals(membro.get("cpf").getAsString()))) {
                continue;
            }
            if (!membro.get("senha").getAsString().equals(senha)) {
                return erro(0, "Usuário ou senha inválidos.");
            }
            if (usuario.equals(membro.get("cpf").getAsString()) && membro.has("contratos")) {
                JsonObject r = erro(97, "Selecione o contrato.");
                r.add("Data", membro.get("contratos").deepCopy());
                return r;
            }
            JsonObject data = membro.getAsJsonObject("login").deepCopy();
            String token = UUID.randomUUID().toString();
            data.addProperty("hashLogin", token);
            data.addProperty("carteira", membro.get("carteira").getAsString());
            data.addProperty("cpf", membro.get("cpf").getAsString());
            data.add("dashboard", dados.get("dashboard").deepCopy());
            sessoes.put(token, membro);
            JsonObject r = erro(1, "");
            JsonArray lista = new JsonArray();
            lista.add(data);
            r.add("Data", lista);
            return r;
        }
        return erro(0, "Usuário ou senha inválidos.");
    }

    /** The current version passes; an older one gets the update alert. */
    private static JsonElement versao(String versao) {
        JsonObject v = dados.getAsJsonObject("versao");
        if (versao != null && versao.equals(v.get("atual").getAsString())) {
            return erro(1, "");
        }
        JsonObject r = erro(0, v.get("mensagem").getAsString());
        r.add("AlertData", v.get("AlertData").deepCopy());
        return r;
    }

    private static JsonElement rota(String chave) {
        for (Map.Entry<String, JsonElement> e : dados.getAsJsonObject("rotas").entrySet()) {
            if (e.getKey().equalsIgnoreCase(chave)) return e.getValue();
        }
        return null;
    }

    private static JsonArray colecao(String nome) {
        JsonObject colecoes = dados.getAsJsonObject("colecoes");
        if (!colecoes.has(nome)) colecoes.add(nome, new JsonArray());
        return colecoes.getAsJsonArray(nome);
    }

    private static JsonObject erro(int result, String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("Result", result);
        r.addProperty("Message", mensagem);
        return r;
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : "";
    }

    private static Map<String, String> consulta(String bruta) {
        Map<String, String> m = new LinkedHashMap<>();
        if (bruta == null) return m;
        for (String par : bruta.split("&")) {
            int i = par.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }
}
