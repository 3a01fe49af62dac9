// Stand-in for the app's backend: one JDK HTTP server on this machine answering every host the app calls, from stubs/portal/dados.json.
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (the portal's API groups A and B, the solicitação and scheduling
 * hosts, the raw-HTTP hosts of thread/, the public-IP lookups and the sign-in pages), which can't be
 * had here: one plain JDK HTTP server on this machine, its data in stubs/portal/dados.json. The app
 * reaches it through the setting portal.url (helper.Globals.url).
 *
 * Routes are "rotas" in the data file ("METHOD /path", without the /apps/Proxy/api or /apps/api
 * prefix, case-insensitive); a path that is neither a route nor handled in code answers 404. A
 * request's values are its query and its JSON object body (a JSON array body is the list of the
 * route's "chave" values). Every route but the "publica" ones needs the session's token (Bearer
 * header, or hashLogin for the raw-HTTP threads): an unknown one answers Result 99. A route's keys:
 * - "html": the page it answers; "pdf": a one-page PDF showing that text. "${campo}" there takes the
 *   member's login value or that of the first of the route's "colecao" rows (filtered as below; none:
 *   "vazio"). "resposta": the answer (Result 1 by default); "@nome" there is the data file's
 *   top-level entry, an object {"colecao": name, ...} that collection's rows, filtered like a route's
 *   by the query; without "colecao", "${campo}" there takes the member's login value ("${hashLogin}":
 *   the session's token). "bruta": only the answer's Data (solicitação/scheduling hosts).
 * - "exige": request values that must not be empty (else Result 0 with "mensagem"). "senha": the
 *   request value that, when given, must be the member's password. "confere" {param, formato,
 *   mensagem}: Data {valido, mensagem}, whether that value matches the regular expression.
 * - "colecao": Data is that collection's rows, the member's only where a row has "_dono", filtered by
 *   the request's values ("parametros" maps a request name to another field, to ">field" when the
 *   row's field must be greater; "pares" names a body list of {field, value}; a body object's values
 *   count as "object.name"), by "filtro" (fixed values), "periodo" ([field, from, to], dd/MM/yyyy),
 *   "busca" {param, campos} (text contained; on a list field its matching items are kept), "perto"
 *   {latitude, longitude, raio: request names; km: default radius; sets the distances, see perto} and
 *   "sem" {colecao, chave} (not when the member has a row with the row's chave there). Then "junta"
 *   {campo: {colecao, chave}} puts under campo that collection's rows (every member's) with the row's
 *   chave; "campos" are set on each row; "agrupa" {por, secao, em} makes one section per value of
 *   "por"; "vazio": Result 0 with that message when there are no rows; "marca" {colecao, chave,
 *   campo} sets the (dotted) campo to "S" or "N" as the member has a row with that chave there;
 *   "objeto": the first row only; "em": the rows go under that field of the answer's Data ("${total}"
 *   there: their count).
 * - "acao" (or {por, value: acao}, picked by that request value) changes the collection instead:
 *   "inclui" stores the request (without hashLogin, with "id", "_dono" and "campos", its "moeda"
 *   [fields] in reais, digits read as cents; "copia" {colecao, chave} lends it the fields of that
 *   collection's row with the same chave; "lista" [names] then answers the rows sharing those
 *   values); "altera" sets "campos" on the member's rows whose "chave" matches the request (all of
 *   them without "chave"), "remove" drops them (a "chave" that matches none of the member's rows
 *   answers Result 0); "atributos" sets each posted answer's attrValue on the member's form field of
 *   that attrId (and attrCode, when the answer has one).
 * "${campo}" in "campos" and in the answer takes the request's, the row's or (when storing) the
 * member's login value of that name; as a whole value "${hoje}", "${hoje+N}", "${agora}" and
 * "${hora}" take the date and time; "${portal}" anywhere is this server's own address.
 * Handled in code: login (a CPF with several contracts answers 97; a member's own "dashboard" entries
 * override the shared one; its notification count is the member's unread ones), the /keycloak/login
 * token, the switch to another contract (UpdateLogin), logout, the account changes confirmed by the
 * member's password (96 when wrong), the version check, the public IP, the open bills' count and
 * total and the paid ones' count, the home's bill and next-appointment cards (valoresCard), the
 * appointment-request kanban, the self-care biometrics, the health profile with the member's answers,
 * the RES and InterAll consents (the member's last row in "aceitesRES" / "aceitesInterAll"), the plan
 * simulator's price ("precosPlanos") and the virtual cards with their shares and the tokens' QR codes.
 */
public class Portal {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static HttpServer servidor;
    private static JsonObject dados;
    private static final Map<String, JsonObject> sessoes = new HashMap<>();
    private static int sequencia = 1000;
    private static final Locale BR = new Locale("pt", "BR");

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
            String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = troca.getRequestHeaders().getFirst("Authorization");
            token = token == null ? null : token.replaceFirst("^Bearer ", "");
            JsonObject membro = token == null ? null : sessoes.get(token);
            String ip = troca.getRemoteAddress().getAddress().getHostAddress();
            JsonElement rota = rota(metodo + " " + caminho), r = responde(metodo, caminho, consulta, corpo, membro, token, ip, rota);
            if (r != null && r.isJsonPrimitive() && !rota.getAsJsonObject().has("bruta")) {
                tipo = rota.getAsJsonObject().has("pdf") ? "application/pdf" : "text/html; charset=utf-8";
                resposta = r.getAsString();
            } else {
                resposta = GSON.toJson(r != null ? r : erro(0, "Serviço não encontrado: " + metodo + " " + caminho));
            }
            troca.getResponseHeaders().set("Content-Type", tipo);
            byte[] bytes = resposta.replace("${portal}", "http://" + troca.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(rota == null && r == null ? 404 : 200, bytes.length);
            try (OutputStream os = troca.getResponseBody()) {
                os.write(bytes);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            troca.sendResponseHeaders(500, -1);
            troca.close();
        }
    }

    /** The answer to the request; null when no route takes it. */
    private static synchronized JsonElement responde(String metodo, String caminho, Map<String, String> consulta, String corpo,
                                                     JsonObject membro, String token, String ip, JsonElement rota) {
        if (caminho.equalsIgnoreCase("/Beneficiario/Logar")) {
            return login(JsonParser.parseString(corpo).getAsJsonObject());
        }
        if (caminho.equalsIgnoreCase("/keycloak/login")) {
            return keycloak(JsonParser.parseString(corpo).getAsJsonObject());
        }
        if (caminho.equals("/") || caminho.equals("/.json")) {
            JsonObject r = new JsonObject();
            r.addProperty(caminho.equals("/") ? "ip" : "address", ip);
            return r;
        }
        if (rota == null) {
            return null;
        }
        JsonObject def = rota.getAsJsonObject();
        JsonObject pedido = new JsonObject();
        consulta.forEach(pedido::addProperty);
        if (corpo.trim().startsWith("{")) {
            JsonParser.parseString(corpo).getAsJsonObject().entrySet().forEach(e -> pedido.add(e.getKey(), e.getValue()));
        }
        if (corpo.trim().startsWith("[") && def.has("chave")) {
            pedido.add(def.get("chave").getAsString(), JsonParser.parseString(corpo));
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
        String senha = def.has("senha") ? texto(pedido, def.get("senha").getAsString()) : "";
        if (!senha.isEmpty() && !senha.equals(membro.get("senha").getAsString())) {
            return erro(0, "Senha inválida.");
        }
        String dono = membro == null ? null : membro.get("carteira").getAsString();
        if (def.has("html") || def.has("pdf")) {
            JsonObject pagina = def.deepCopy(), valores = membro == null ? new JsonObject() : membro.getAsJsonObject("login").deepCopy();
            JsonArray linhas = def.has("colecao") ? filtra(colecao(def.get("colecao").getAsString()), consulta, def, dono) : new JsonArray();
            if (linhas.size() > 0) linhas.get(0).getAsJsonObject().entrySet().forEach(e -> valores.add(e.getKey(), e.getValue()));
            else if (def.has("vazio")) return erro(0, def.get("vazio").getAsString());
            substitui(pagina, valores);
            return new JsonPrimitive(def.has("pdf") ? pdf(texto(pagina, "pdf")) : texto(pagina, "html"));
        }
        String servico = caminho.substring(caminho.lastIndexOf('/') + 1).toLowerCase();
        switch (caminho.toLowerCase()) {
            case "/beneficiario/kanban": return kanban(texto(pedido, "cartaoBeneficiario"), dono);
            case "/beneficiario/autocuidado/biometricos":
            case "/beneficiario/autocuidado/historicoperiodo": return autocuidado(texto(pedido, "dicionarioId"), dono);
            case "/beneficiario/simulador/valor": return valorPlano(pedido);
            case "/beneficiario/perfilsaude": case "/beneficiario/postperfilsaude": return perfilSaude(pedido, dono);
            case "/resinterall/consultaaceite": return aceiteInterAll(consulta, dono);
            case "/beneficiario/logout": sessoes.remove(token); break;
            case "/beneficiario/validarversao": return versao(consulta.get("appVersion"));
            case "/beneficiario/updatelogin": return trocaContrato(membro, texto(pedido, "carteira"));
            case "/beneficiario/alterarsenhasso": case "/beneficiario/alterarsenha":
            case "/beneficiario/alteraremailsso": case "/beneficiario/deletarusuariosso": return conta(servico, pedido, membro);
            case "/beneficiario/listacarteiras": case "/beneficiario/carteiratoken": case "/beneficiario/carteiracompartilhada":
            case "/beneficiario/compartilharcarteira": case "/beneficiario/removercompartilhamentocarteira":
            case "/beneficiario/rejeitarcompartilhamentocarteira": return cartoes(servico, pedido, membro, dono);
        }
        JsonObject resposta = def.has("resposta") ? def.getAsJsonObject("resposta").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> e : resposta.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("@")) {
                e.setValue(dados.get(e.getValue().getAsString().substring(1)).deepCopy());
            }
            e.setValue(preenche(e.getValue(), consulta, dono));
        }
        if (!def.has("colecao") && membro != null) {
            JsonObject valores = membro.getAsJsonObject("login").deepCopy();
            valores.addProperty("hashLogin", token);
            valores.addProperty("portal", "${portal}");
            substitui(resposta, valores);
        }
        if (caminho.equalsIgnoreCase("/RES/Validar")) {
            resposta.getAsJsonObject("Data").addProperty("termoAceito", ultimo("aceitesRES", new HashMap<>(), dono, "aceito", "false").equals("true") ? "S" : "N");
        }
        if (def.has("confere")) {
            JsonObject confere = def.getAsJsonObject("confere"), r = new JsonObject();
            boolean valido = texto(pedido, confere.get("param").getAsString()).matches(confere.get("formato").getAsString());
            r.addProperty("valido", valido);
            r.addProperty("mensagem", valido ? "" : confere.get("mensagem").getAsString());
            resposta.add("Data", r);
        }
        if (!resposta.has("Result")) resposta.addProperty("Result", 1);
        if (!resposta.has("Message")) resposta.addProperty("Message", "");
        if (def.has("colecao")) {
            JsonArray colecao = colecao(def.get("colecao").getAsString());
            JsonElement a = def.get("acao");
            String acao = a == null ? "" : a.isJsonObject() ? texto(a.getAsJsonObject(), texto(pedido, a.getAsJsonObject().get("por").getAsString())) : a.getAsString();
            if (acao.equals("inclui")) {
                JsonObject novo = pedido.deepCopy();
                novo.addProperty("id", ++sequencia);
                if (dono != null) novo.addProperty("_dono", dono);
                if (def.has("copia")) {
                    String k = def.getAsJsonObject("copia").get("chave").getAsString();
                    for (JsonElement o : colecao(def.getAsJsonObject("copia").get("colecao").getAsString())) {
                        if (igual(o.getAsJsonObject().get(k), novo.get(k))) o.getAsJsonObject().entrySet().forEach(e -> {
                            if (!novo.has(e.getKey())) novo.add(e.getKey(), e.getValue().deepCopy());
                        });
                    }
                }
                novo.remove("hashLogin");
                JsonObject valores = membro == null ? new JsonObject() : membro.getAsJsonObject("login").deepCopy();
                novo.entrySet().forEach(e -> valores.add(e.getKey(), e.getValue()));
                if (def.has("campos")) campos(def, valores).entrySet().forEach(e -> novo.add(e.getKey(), e.getValue()));
                if (def.has("moeda")) for (JsonElement c : def.getAsJsonArray("moeda")) novo.addProperty(c.getAsString(), reais(Long.parseLong(texto(novo, c.getAsString()).replaceAll("\\D", "")) / 100.0));
                colecao.add(novo);
                substitui(resposta, novo);
                if (def.has("lista")) {
                    Map<String, String> filtro = new HashMap<>();
                    for (JsonElement k : def.getAsJsonArray("lista")) filtro.put(k.getAsString(), texto(novo, k.getAsString()));
                    resposta.add("Data", filtra(colecao, filtro, new JsonObject(), dono));
                }
            } else if (acao.equals("atributos")) {
                for (JsonElement linha : colecao) {
                    if (doMembro(linha.getAsJsonObject(), dono)) respostas(linha.getAsJsonObject().getAsJsonArray("attrs"), pedido.getAsJsonArray("atributos"));
                }
            } else if (!acao.isEmpty()) {
                String chave = def.has("chave") ? def.get("chave").getAsString() : null;
                boolean achou = false;
                for (Iterator<JsonElement> it = colecao.iterator(); it.hasNext(); ) {
                    JsonObject linha = it.next().getAsJsonObject();
                    if ((chave == null || igual(linha.get(chave), pedido.get(chave))) && doMembro(linha, dono)) {
                        achou = true;
                        JsonObject valores = linha.deepCopy();
                        pedido.entrySet().forEach(e -> valores.add(e.getKey(), e.getValue()));
                        if (acao.equals("remove")) it.remove();
                        else campos(def, valores).entrySet().forEach(e -> linha.add(e.getKey(), e.getValue()));
                        substitui(resposta, linha);
                    }
                }
                if (chave != null && !achou) {
                    // the solicitação host's answers carry their own lower-case message and status
                    JsonObject r = erro(0, "Registro não encontrado.");
                    if (resposta.has("message")) r.add("message", r.get("Message"));
                    if (resposta.has("status")) r.addProperty("status", 0);
                    return r;
                }
            } else {
                Map<String, String> valores = new LinkedHashMap<>();
                pedido.entrySet().forEach(e -> { if (e.getValue().isJsonPrimitive()) valores.put(e.getKey(), e.getValue().getAsString());
                    else if (e.getValue().isJsonObject()) e.getValue().getAsJsonObject().entrySet().forEach(x -> { if (x.getValue().isJsonPrimitive()) valores.put(e.getKey() + "." + x.getKey(), x.getValue().getAsString()); }); });
                if (def.has("pares") && pedido.has(def.get("pares").getAsString())) {
                    for (JsonElement par : pedido.getAsJsonArray(def.get("pares").getAsString())) valores.put(texto(par.getAsJsonObject(), "field"), texto(par.getAsJsonObject(), "value"));
                }
                JsonArray lista = filtra(colecao, valores, def, dono);
                if (def.has("junta")) junta(lista, def.getAsJsonObject("junta"));
                if (def.has("campos")) for (JsonElement l : lista) campos(def, l.getAsJsonObject()).entrySet().forEach(e -> l.getAsJsonObject().add(e.getKey(), e.getValue()));
                if (def.has("agrupa")) lista = agrupa(lista, def.getAsJsonObject("agrupa"));
                if (lista.size() == 0 && def.has("vazio")) return erro(0, def.get("vazio").getAsString());
                if (def.has("marca")) marca(lista, def.getAsJsonObject("marca"), dono);
                JsonElement data = def.has("objeto") ? (lista.size() > 0 ? lista.get(0) : null) : lista;
                if (def.has("em")) {
                    JsonObject o = resposta.has("Data") && resposta.get("Data").isJsonObject() ? resposta.getAsJsonObject("Data") : new JsonObject(), total = new JsonObject();
                    o.add(def.get("em").getAsString(), lista);
                    total.addProperty("total", lista.size());
                    substitui(o, total);
                    data = o;
                }
                resposta.add("Data", data);
            }
        }
        boolean pagos = caminho.equalsIgnoreCase("/Beneficiario/TitulosLiquidados");
        if ((pagos || caminho.equalsIgnoreCase("/Beneficiario/Titulos")) && resposta.get("Data").isJsonObject()) {
            JsonArray titulos = resposta.getAsJsonObject("Data").getAsJsonArray("titulos");
            if (!pagos) resposta.getAsJsonObject("Data").addProperty("valorTotal", reais(total(titulos)));
            resposta.getAsJsonObject("Data").addProperty("tituloTotal", titulos.size() + (titulos.size() == 1 ? " boleto " : " boletos ")
                    + (!pagos ? "em aberto" : titulos.size() == 1 ? "pago" : "pagos"));
        }
        if (caminho.equalsIgnoreCase("/Beneficiario/Dashboard/cards")) {
            for (Iterator<JsonElement> it = resposta.getAsJsonArray("Data").iterator(); it.hasNext(); ) {
                JsonObject card = it.next().getAsJsonObject(), valores = valoresCard(texto(card, "servicoId"), dono);
                if (valores == null) it.remove();
                else for (JsonElement item : card.getAsJsonArray("itens")) substitui(item.getAsJsonObject(), valores);
            }
        }
        return def.has("bruta") ? resposta.get("Data") : resposta;
    }

    /** The bills' total: each one's valorAtualizado when above 0, else its valor. */
    private static double total(JsonArray titulos) {
        double total = 0;
        for (JsonElement t : titulos) total += t.getAsJsonObject().get(t.getAsJsonObject().get("valorAtualizado").getAsDouble() > 0 ? "valorAtualizado" : "valor").getAsDouble();
        return total;
    }

    /**
     * The values of the member's loaded home card (null: she gets none): 2001 her open bills' total
     * ("valorTotal") and earliest due date ("dtVencimento", the updated one where set), 2020 her
     * earliest appointment that is not cancelled (cancelled: statusId 0); other cards as stored.
     */
    private static JsonObject valoresCard(String servicoId, String dono) {
        JsonObject valores = new JsonObject(), proxima = null;
        if (servicoId.equals("2001")) {
            JsonArray linhas = filtra(colecao("titulos"), new HashMap<>(), new JsonObject(), dono);
            JsonArray titulos = linhas.size() > 0 ? linhas.get(0).getAsJsonObject().getAsJsonArray("titulos") : new JsonArray();
            if (titulos.size() == 0) return null;
            String vence = "";
            for (JsonElement t : titulos) {
                String d = texto(t.getAsJsonObject(), "dtVencimentoAtualizado").isEmpty() ? texto(t.getAsJsonObject(), "dtVencimento") : texto(t.getAsJsonObject(), "dtVencimentoAtualizado");
                if (vence.isEmpty() || dia(d).compareTo(dia(vence)) < 0) vence = d;
            }
            valores.addProperty("valorTotal", reais(total(titulos)));
            valores.addProperty("dtVencimento", vence);
            return valores;
        }
        if (!servicoId.equals("2020")) return valores;
        for (JsonElement e : filtra(colecao("agendamentos"), new HashMap<>(), new JsonObject(), dono)) {
            JsonObject a = e.getAsJsonObject();
            String h = texto(a, "horarioAtendimentoText");
            if (!texto(a, "statusId").equals("0") && (proxima == null || (dia(h) + h).compareTo(dia(texto(proxima, "horarioAtendimentoText")) + texto(proxima, "horarioAtendimentoText")) < 0)) proxima = a;
        }
        return proxima;
    }

    /** Each posted answer's attrValue goes to the form field of its attrId (and attrCode, when the answer has one). */
    private static void respostas(JsonArray campos, JsonArray atributos) {
        for (JsonElement campo : campos) {
            for (JsonElement r : atributos) {
                // the address parts posted beside a CEP share its attrId under their own attrCode
                if (igual(campo.getAsJsonObject().get("attrId"), r.getAsJsonObject().get("attrId"))
                        && (texto(r.getAsJsonObject(), "attrCode").isEmpty() || igual(campo.getAsJsonObject().get("attrCode"), r.getAsJsonObject().get("attrCode")))) {
                    campo.getAsJsonObject().add("attrValue", r.getAsJsonObject().get("attrValue"));
                }
            }
        }
    }

    /** The route's "campos" with "${...}" taken from the values. */
    private static JsonObject campos(JsonObject def, JsonObject valores) {
        JsonObject campos = def.getAsJsonObject("campos").deepCopy();
        substitui(campos, valores);
        return campos;
    }

    /** Objects {"colecao": name} inside an answer become that collection's rows, filtered like a route's. */
    private static JsonElement preenche(JsonElement e, Map<String, String> consulta, String dono) {
        if (e.isJsonObject() && e.getAsJsonObject().has("colecao")) {
            return filtra(colecao(e.getAsJsonObject().get("colecao").getAsString()), consulta, e.getAsJsonObject(), dono);
        }
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(preenche(x.getValue(), consulta, dono)));
        if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, preenche(e.getAsJsonArray().get(i), consulta, dono));
        return e;
    }

    private static JsonArray filtra(JsonArray colecao, Map<String, String> consulta, JsonObject def, String dono) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : colecao) {
            JsonObject linha = e.getAsJsonObject();
            boolean ok = doMembro(linha, dono);
            JsonObject copia = linha.deepCopy();
            for (Map.Entry<String, String> q : consulta.entrySet()) {
                String k = def.has("parametros") && def.getAsJsonObject("parametros").has(q.getKey())
                        ? def.getAsJsonObject("parametros").get(q.getKey()).getAsString() : q.getKey();
                boolean ponto = def.has("perto") && def.getAsJsonObject("perto").entrySet().stream().anyMatch(p -> p.getValue().getAsString().equals(q.getKey())), maior = k.startsWith(">");
                k = k.replaceFirst("^>", "");
                if (ok && !ponto && !q.getValue().isEmpty() && linha.has(k) && !linha.get(k).isJsonArray()
                        && !linha.get(k).isJsonObject()) {
                    ok = maior ? linha.get(k).getAsDouble() > Double.parseDouble(q.getValue()) : linha.get(k).getAsString().equalsIgnoreCase(q.getValue());
                }
            }
            if (ok && def.has("filtro")) {
                for (Map.Entry<String, JsonElement> f : def.getAsJsonObject("filtro").entrySet()) ok &= igual(linha.get(f.getKey()), f.getValue());
            }
            if (ok && def.has("periodo")) {
                JsonArray p = def.getAsJsonArray("periodo");
                String data = dia(texto(linha, p.get(0).getAsString()));
                String de = dia(consulta.getOrDefault(p.get(1).getAsString(), "")), ate = dia(consulta.getOrDefault(p.get(2).getAsString(), ""));
                ok = (de.isEmpty() || data.compareTo(de) >= 0) && (ate.isEmpty() || data.compareTo(ate) <= 0);
            }
            if (ok && def.has("perto")) ok = perto(linha, copia, consulta, def.getAsJsonObject("perto"));
            if (ok && def.has("sem")) {
                String chave = def.getAsJsonObject("sem").get("chave").getAsString();
                ok = filtra(colecao(def.getAsJsonObject("sem").get("colecao").getAsString()), Map.of(chave, texto(linha, chave)), new JsonObject(), dono).size() == 0;
            }
            if (ok && def.has("busca")) {
                JsonObject busca = def.getAsJsonObject("busca");
                String termo = consulta.getOrDefault(busca.get("param").getAsString(), "").toLowerCase();
                boolean achou = termo.isEmpty();
                for (JsonElement campo : busca.getAsJsonArray("campos")) {
                    JsonElement v = linha.get(campo.getAsString());
                    if (v != null && v.isJsonArray()) {
                        JsonArray sobra = new JsonArray();
                        for (JsonElement x : v.getAsJsonArray()) if (x.getAsString().toLowerCase().contains(termo)) sobra.add(x);
                        copia.add(campo.getAsString(), sobra);
                        achou |= sobra.size() > 0;
                    } else achou |= v != null && !v.isJsonNull() && v.getAsString().toLowerCase().contains(termo);
                }
                ok = achou;
            }
            if (ok) {
                copia.remove("_dono");
                lista.add(copia);
            }
        }
        return lista;
    }

    /**
     * Within the radius (request's "raio" in km, else "km") of the request's point; all rows when it has none. The copy and
     * the objects in its lists that have a latitude get their distance from the point in their "distancia" (km) or
     * "distanciaString" ("1,5 km").
     */
    private static boolean perto(JsonObject linha, JsonObject copia, Map<String, String> consulta, JsonObject perto) {
        String lat = consulta.getOrDefault(perto.get("latitude").getAsString(), ""), lon = consulta.getOrDefault(perto.get("longitude").getAsString(), "");
        if (lat.isEmpty() || lon.isEmpty() || !linha.has("latitude")) return true;
        String raio = perto.has("raio") ? consulta.getOrDefault(perto.get("raio").getAsString(), "") : "";
        distancias(copia, Double.parseDouble(lat), Double.parseDouble(lon));
        return km(linha, Double.parseDouble(lat), Double.parseDouble(lon)) <= (raio.isEmpty() ? perto.get("km").getAsDouble() : Double.parseDouble(raio));
    }

    /** Great-circle distance in km from the point to the object's latitude/longitude. */
    private static double km(JsonObject o, double lat, double lon) {
        double f1 = Math.toRadians(lat), f2 = Math.toRadians(o.get("latitude").getAsDouble());
        double dl = Math.toRadians(o.get("longitude").getAsDouble() - lon);
        return 6371 * Math.acos(Math.min(1, Math.sin(f1) * Math.sin(f2) + Math.cos(f1) * Math.cos(f2) * Math.cos(dl)));
    }

    private static void distancias(JsonObject o, double lat, double lon) {
        if (o.has("latitude") && o.has("distancia")) o.addProperty("distancia", Math.round(km(o, lat, lon) * 10) / 10.0);
        if (o.has("latitude") && o.has("distanciaString")) o.addProperty("distanciaString", String.format(BR, "%.1f km", km(o, lat, lon)));
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonArray()) for (JsonElement x : e.getValue().getAsJsonArray()) if (x.isJsonObject()) distancias(x.getAsJsonObject(), lat, lon);
        }
    }

    private static void marca(JsonArray lista, JsonObject marca, String dono) {
        String chave = marca.get("chave").getAsString();
        String[] campo = marca.get("campo").getAsString().split("\\.");
        JsonArray doMembro = filtra(colecao(marca.get("colecao").getAsString()), new HashMap<>(), new JsonObject(), dono);
        for (JsonElement l : lista) {
            boolean sim = false;
            for (JsonElement m : doMembro) sim |= igual(m.getAsJsonObject().get(chave), l.getAsJsonObject().get(chave));
            JsonObject alvo = l.getAsJsonObject();
            for (int i = 0; i < campo.length - 1; i++) alvo = alvo.getAsJsonObject(campo[i]);
            alvo.addProperty(campo[campo.length - 1], sim ? "S" : "N");
        }
    }

    /** "junta" {campo: {colecao, chave}}: each row gets under campo the rows of that collection (every member's) with its chave. */
    private static void junta(JsonArray lista, JsonObject junta) {
        for (JsonElement l : lista) {
            for (Map.Entry<String, JsonElement> j : junta.entrySet()) {
                String chave = j.getValue().getAsJsonObject().get("chave").getAsString();
                JsonArray filhos = new JsonArray();
                for (JsonElement f : colecao(j.getValue().getAsJsonObject().get("colecao").getAsString())) {
                    if (!igual(f.getAsJsonObject().get(chave), l.getAsJsonObject().get(chave))) continue;
                    JsonObject filho = f.getAsJsonObject().deepCopy();
                    filho.remove("_dono");
                    filhos.add(filho);
                }
                l.getAsJsonObject().add(j.getKey(), filhos);
            }
        }
    }

    private static JsonArray agrupa(JsonArray linhas, JsonObject agrupa) {
        Map<String, JsonObject> secoes = new LinkedHashMap<>();
        String em = agrupa.get("em").getAsString();
        for (JsonElement e : linhas) {
            JsonObject linha = e.getAsJsonObject();
            secoes.computeIfAbsent(texto(linha, agrupa.get("por").getAsString()), k -> {
                JsonObject secao = new JsonObject();
                for (JsonElement campo : agrupa.getAsJsonArray("secao")) secao.add(campo.getAsString(), linha.get(campo.getAsString()));
                secao.add(em, new JsonArray());
                return secao;
            }).getAsJsonArray(em).add(linha);
        }
        JsonArray lista = new JsonArray();
        secoes.values().forEach(lista::add);
        return lista;
    }

    private static boolean doMembro(JsonObject linha, String dono) {
        return !linha.has("_dono") || linha.get("_dono").getAsString().equals(dono);
    }

    private static boolean igual(JsonElement a, JsonElement b) {
        if (b != null && b.isJsonArray()) {
            for (JsonElement x : b.getAsJsonArray()) if (igual(a, x)) return true;
            return false;
        }
        return a != null && b != null && !a.isJsonNull() && !b.isJsonNull() && a.getAsString().equals(b.getAsString());
    }

    /** "${campo}" in the answer's strings takes that field of the stored row (inside a longer text, as text). */
    private static void substitui(JsonObject alvo, JsonObject valores) {
        for (Map.Entry<String, JsonElement> e : alvo.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                substitui(v.getAsJsonObject(), valores);
            } else if (v.isJsonPrimitive() && v.getAsString().matches("\\$\\{\\w+(\\+\\d+)?}")) {
                String nome = v.getAsString().substring(2, v.getAsString().length() - 1);
                JsonElement novo = valores.get(nome);
                if (nome.matches("hoje(\\+\\d+)?|agora|hora")) {
                    LocalDateTime d = LocalDateTime.now().plusDays(nome.contains("+") ? Integer.parseInt(nome.substring(5)) : 0);
                    novo = new JsonPrimitive(nome.equals("agora") ? d.withNano(0).toString() : d.format(DateTimeFormatter.ofPattern(nome.equals("hora") ? "HH:mm" : "dd/MM/yyyy")));
                }
                e.setValue(novo == null ? new JsonPrimitive("") : novo);
            } else if (v.isJsonPrimitive() && v.getAsString().contains("${")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{(\\w+)}").matcher(v.getAsString());
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(texto(valores, m.group(1))));
                e.setValue(new JsonPrimitive(m.appendTail(sb).toString()));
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
                JsonObject contratos = new JsonObject();
                contratos.add("contratos", membro.get("contratos").deepCopy());
                return erro(97, "Selecione o contrato.", umaLista(contratos));
            }
            return sessao(membro);
        }
        return erro(0, "Usuário ou senha inválidos.");
    }

    /** A new session for the member: the login's Data with its token and dashboard. */
    private static JsonObject sessao(JsonObject membro) {
        JsonObject data = membro.getAsJsonObject("login").deepCopy();
        String token = UUID.randomUUID().toString();
        data.addProperty("hashLogin", token);
        data.addProperty("carteira", membro.get("carteira").getAsString());
        data.addProperty("cpf", membro.get("cpf").getAsString());
        JsonObject dashboard = dados.get("dashboard").deepCopy().getAsJsonObject();
        if (membro.has("dashboard")) membro.getAsJsonObject("dashboard").entrySet().forEach(e -> dashboard.add(e.getKey(), e.getValue().deepCopy()));
        dashboard.getAsJsonObject("notificacao").addProperty("qtdNotificacoes", String.valueOf(
                filtra(colecao("notificacoes"), Map.of("lido", "false"), new JsonObject(), membro.get("carteira").getAsString()).size()));
        data.add("dashboard", dashboard);
        sessoes.put(token, membro);
        return erro(1, "", umaLista(data));
    }

    /** Moves the session to another of the member's contracts (login.contratos). */
    private static JsonElement trocaContrato(JsonObject membro, String carteira) {
        for (JsonElement c : membro.getAsJsonObject("login").getAsJsonArray("contratos")) {
            if (!carteira.equals(texto(c.getAsJsonObject(), "carteira"))) continue;
            for (JsonElement e : dados.getAsJsonArray("membros")) {
                if (carteira.equals(e.getAsJsonObject().get("carteira").getAsString())) return sessao(e.getAsJsonObject());
            }
        }
        return erro(0, "Contrato não encontrado.");
    }

    /** Password, e-mail and deletion of the member's account, each confirmed by the current password. */
    private static JsonElement conta(String servico, JsonObject pedido, JsonObject membro) {
        String senha = texto(pedido, servico.equalsIgnoreCase("AlterarSenha") ? "senhaAnterior" : "senha");
        if (!membro.get("senha").getAsString().equals(senha)) {
            return erro(96, "Senha atual incorreta.");
        }
        if (servico.equalsIgnoreCase("DeletarUsuarioSSO")) {
            dados.getAsJsonArray("membros").remove(membro);
            sessoes.values().removeIf(m -> m == membro);
            return erro(1, "Cadastro excluído.");
        }
        if (servico.equalsIgnoreCase("AlterarEmailSSO")) {
            String email = texto(pedido, "novoEmail");
            String mascara = email.charAt(0) + "****" + email.substring(email.indexOf('@'));
            membro.getAsJsonObject("login").addProperty("email", email);
            membro.getAsJsonObject("login").addProperty("emailSSOMasked", mascara);
            return erro(1, "E-mail alterado.", new JsonPrimitive(mascara));
        }
        membro.addProperty("senha", texto(pedido, "novaSenha"));
        return erro(1, "Senha alterada.");
    }

    /** "dd/MM/yyyy..." as "yyyyMMdd", so dates compare as text ("" when it is no date). */
    private static String dia(String data) {
        return data.matches("\\d\\d/\\d\\d/\\d{4}.*") ? data.substring(6, 10) + data.substring(3, 5) + data.substring(0, 2) : "";
    }

    /** The solicitação host's sign-in: card number or CPF and password give a session token. */
    private static JsonElement keycloak(JsonObject pedido) {
        JsonObject pedidoLogin = new JsonObject();
        pedidoLogin.addProperty("cpfCarteira", texto(pedido, "username"));
        pedidoLogin.addProperty("senha", texto(pedido, "password"));
        JsonObject login = login(pedidoLogin).getAsJsonObject();
        if (login.get("Result").getAsInt() != 1) return login;
        JsonObject r = new JsonObject();
        r.add("access_token", login.getAsJsonArray("Data").get(0).getAsJsonObject().get("hashLogin"));
        r.addProperty("token_type", "bearer");
        return r;
    }

    /**
     * The member's appointment requests by "fase", with their number of proposals, the accepted one,
     * the rating and the desired period's name ("periodosConsulta").
     */
    private static JsonObject kanban(String cartao, String dono) {
        JsonObject k = new JsonObject();
        for (String fase : new String[]{"aguardando", "confirmadas", "concluidas"}) k.add(fase, new JsonArray());
        for (JsonElement e : colecao("solicitacoesConsulta")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (!cartao.equals(texto(s, "codigoCartaoSolicitante")) || !doMembro(s, dono)) continue;
            int propostas = 0;
            for (JsonElement p : colecao("propostasConsulta")) {
                JsonObject proposta = p.getAsJsonObject();
                if (!igual(proposta.get("idSolicitacao"), s.get("idSolicitacao"))) continue;
                propostas++;
                if (igual(proposta.get("id"), s.get("idProposta"))) {
                    s.add("medico", proposta.get("nomePrestador"));
                    s.add("horario", proposta.get("dataHorario"));
                    s.add("bairro", proposta.get("bairro"));
                }
            }
            s.addProperty("qtdePropostasAguardando", propostas);
            if (texto(s, "periodo").matches("\\d")) s.add("periodo", dados.getAsJsonArray("periodosConsulta").get(s.get("periodo").getAsInt()));
            for (JsonElement a : colecao("avaliacoesConsulta")) {
                if (igual(a.getAsJsonObject().getAsJsonObject("solicitacao").get("id"), s.get("idSolicitacao"))) s.add("avaliacao", a.getAsJsonObject().get("pontuacao"));
            }
            k.getAsJsonArray(texto(s, "fase")).add(s);
        }
        return k;
    }

    /**
     * Self-care: each biometric ("biometricos": its attribute codes; "imc" divides weight by height
     * squared) valued by the member's posted measures in order; with dicionarioId, that biometric's
     * history and chart.
     */
    private static JsonElement autocuidado(String dicionarioId, String dono) {
        JsonArray lista = new JsonArray();
        JsonObject historico = null;
        for (JsonElement b : colecao("biometricos")) {
            JsonObject bio = b.getAsJsonObject().deepCopy();
            Map<String, String> ultimos = new HashMap<>();
            JsonArray pontos = new JsonArray(), rotulos = new JsonArray(), itens = new JsonArray();
            for (JsonElement m : filtra(colecao("medidasAutocuidado"), new HashMap<>(), new JsonObject(), dono)) {
                boolean mudou = false;
                for (JsonElement a : m.getAsJsonObject().getAsJsonArray("atributos")) {
                    String codigo = texto(a.getAsJsonObject(), "attrCode");
                    for (JsonElement c : bio.getAsJsonArray("codigos")) mudou |= c.getAsString().equals(codigo);
                    ultimos.put(codigo, texto(a.getAsJsonObject(), "attrValue"));
                }
                StringBuilder valor = new StringBuilder();
                for (JsonElement c : bio.getAsJsonArray("codigos")) {
                    String v = ultimos.get(c.getAsString());
                    if (v == null) mudou = false;
                    else valor.append(valor.length() > 0 ? "/" : "").append(v);
                }
                if (!mudou) continue;
                if (bio.has("imc")) {
                    double altura = Double.parseDouble(ultimos.get("ALT").replace(',', '.')) / 100;
                    valor = new StringBuilder(String.format(java.util.Locale.US, "%.1f", Double.parseDouble(ultimos.get("PES").replace(',', '.')) / (altura * altura)));
                }
                bio.addProperty("valor", valor.toString());
                pontos.add(Float.parseFloat(valor.toString().split("/")[0].replace(',', '.')));
                rotulos.add(m.getAsJsonObject().get("data"));
                JsonObject item = new JsonObject(), v = new JsonObject();
                v.addProperty("valor", valor.toString());
                v.add("unidade", bio.get("unidade"));
                JsonArray valores = new JsonArray();
                valores.add(v);
                item.add("biometriaId", bio.get("biometriaId"));
                item.add("data", m.getAsJsonObject().get("data"));
                item.add("valores", valores);
                itens.add(item);
            }
            lista.add(bio);
            if (texto(bio, "biometriaId").equals(dicionarioId)) {
                historico = bio.getAsJsonObject("grafico").deepCopy();
                JsonObject resultado = new JsonObject();
                resultado.add("cor", historico.get("cor"));
                resultado.add("legenda", bio.get("nome"));
                resultado.add("pontos", pontos);
                historico.add("resultados", new JsonArray());
                historico.getAsJsonArray("resultados").add(resultado);
                historico.add("rotulos", rotulos);
                historico.add("historico", itens);
            }
        }
        return erro(1, "", dicionarioId.isEmpty() ? lista : historico);
    }

    /** A field of the member's last row of the collection (padrao when there is none). */
    private static String ultimo(String colecao, Map<String, String> consulta, String dono, String campo, String padrao) {
        for (JsonElement e : filtra(colecao(colecao), consulta, new JsonObject(), dono)) padrao = texto(e.getAsJsonObject(), campo);
        return padrao;
    }

    /** The InterAll consent: the member's last answer registered (statusTermo 0 and no date before any). */
    private static JsonElement aceiteInterAll(Map<String, String> consulta, String dono) {
        JsonObject aceite = new JsonObject();
        aceite.addProperty("carteira", consulta.get("carteira"));
        aceite.addProperty("statusTermo", Integer.parseInt(ultimo("aceitesInterAll", consulta, dono, "tipo", "0")));
        aceite.addProperty("dtRegistro", ultimo("aceitesInterAll", consulta, dono, "dtRegistro", ""));
        return erro(1, "", aceite);
    }

    /**
     * Health profile: a section ("perfilSaude") with the member's answers (their row in "respostasPerfilSaude"); a post
     * adds its answers there and is answered with the next section, if any.
     */
    private static JsonElement perfilSaude(JsonObject pedido, String dono) {
        boolean post = pedido.has("atributos");
        long secao = pedido.get("sectionId").getAsLong() + (post ? 1 : 0), ultima = 0;
        JsonObject minhas = null, data = new JsonObject();
        for (JsonElement r : colecao("respostasPerfilSaude")) if (doMembro(r.getAsJsonObject(), dono)) minhas = r.getAsJsonObject();
        if (minhas == null) {
            minhas = new JsonObject();
            minhas.addProperty("_dono", dono);
            minhas.add("atributos", new JsonArray());
            colecao("respostasPerfilSaude").add(minhas);
        }
        if (post) minhas.getAsJsonArray("atributos").addAll(pedido.getAsJsonArray("atributos"));
        data.add("sections", new JsonArray());
        for (JsonElement e : colecao("perfilSaude")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            ultima = Math.max(ultima, s.get("sectionId").getAsLong());
            if (s.get("sectionId").getAsLong() != secao) continue;
            respostas(s.getAsJsonArray("attrs"), minhas.getAsJsonArray("atributos"));
            data.getAsJsonArray("sections").add(s);
        }
        data.addProperty("lastSectionId", ultima);
        return erro(1, post && secao > ultima ? "Perfil de saúde atualizado." : "", umaLista(data));
    }

    /** The simulator's price: for each age, the price of the plan's first band ("faixas" {ate, valor}) that holds it. */
    private static JsonElement valorPlano(JsonObject pedido) {
        for (JsonElement e : colecao("precosPlanos")) {
            if (!igual(e.getAsJsonObject().get("nroANS"), pedido.get("nroANS"))) continue;
            double total = 0;
            for (JsonElement idade : pedido.getAsJsonArray("idades")) {
                for (JsonElement f : e.getAsJsonObject().getAsJsonArray("faixas")) {
                    if (idade.getAsInt() <= f.getAsJsonObject().get("ate").getAsInt()) {
                        total += f.getAsJsonObject().get("valor").getAsDouble();
                        break;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("valorPlano", reais(total));
            return erro(1, "", data);
        }
        return erro(0, "Plano não encontrado.");
    }

    /**
     * Virtual cards ("carteiras", "carteirasVerso", "tokensCarteira") and their shares ("compartilhamentos"
     * {carteira, cpf, nome, codigo}): the member's cards with whom each is shared and the cards shared with
     * the member's CPF; a fresh token for a card; a shared card by its code and CPF (no session needed) or,
     * for the member it was shared with, by the card; sharing (a member's CPF sees it in the list, anyone
     * else gets a code); removing a share (its owner) or rejecting it (the CPF it was shared with).
     */
    private static JsonElement cartoes(String servico, JsonObject pedido, JsonObject membro, String dono) {
        String carteira = texto(pedido, "carteira"), cpf = texto(pedido, "cpf"), codigo = texto(pedido, "codigo");
        JsonArray compartilhamentos = colecao("compartilhamentos");
        JsonObject data = new JsonObject();
        if (membro == null && codigo.isEmpty()) {
            return erro(99, "Sua sessão expirou. Faça o login novamente.");
        }
        if (servico.equals("listacarteiras")) {
            JsonArray carteiras = new JsonArray(), comigo = new JsonArray();
            for (JsonElement e : filtra(colecao("carteiras"), new HashMap<>(), new JsonObject(), dono)) {
                JsonObject c = new JsonObject();
                c.add("carteira", e.getAsJsonObject().get("carteira"));
                c.add("nome", e.getAsJsonObject().get("beneficiario"));
                c.add("compartilhamentos", filtra(compartilhamentos, Map.of("carteira", texto(c, "carteira")), new JsonObject(), dono));
                carteiras.add(c);
            }
            for (JsonElement e : compartilhamentos) {
                if (!texto(e.getAsJsonObject(), "cpf").equals(membro.get("cpf").getAsString())) continue;
                JsonObject c = new JsonObject();
                c.add("carteira", e.getAsJsonObject().get("carteira"));
                c.add("nome", linha("carteiras", texto(c, "carteira")).get("beneficiario"));
                comigo.add(c);
            }
            data.add("carteiras", carteiras);
            data.add("carteirasCompartilhadas", comigo);
        } else if (servico.equals("carteiratoken")) {
            if (filtra(colecao("tokensCarteira"), Map.of("carteira", carteira), new JsonObject(), dono).size() == 0) return erro(0, "Carteira não encontrada.");
            data = token(carteira);
        } else if (servico.equals("carteiracompartilhada")) {
            for (JsonElement e : compartilhamentos) {
                JsonObject s = e.getAsJsonObject();
                if (codigo.isEmpty() ? !(texto(s, "carteira").equals(carteira) && texto(s, "cpf").equals(membro.get("cpf").getAsString()))
                        : !codigo.equalsIgnoreCase(texto(s, "codigo"))) continue;
                if (!codigo.isEmpty() && !texto(s, "cpf").equals(cpf)) {
                    data.addProperty("mensagemErroCPF", "Este CPF não corresponde ao compartilhamento.");
                    break;
                }
                data.add("frente", linha("carteiras", texto(s, "carteira")));
                data.add("verso", linha("carteirasVerso", texto(s, "carteira")));
                data.add("token", token(texto(s, "carteira")));
                data.getAsJsonObject("token").add("cpf", s.get("cpf"));
                data.getAsJsonObject("token").add("codigo", s.get("codigo"));
            }
            if (data.size() == 0 && codigo.isEmpty()) return erro(0, "Compartilhamento não encontrado.");
            if (data.size() == 0) data.addProperty("mensagemErroCodigo", "Código de compartilhamento inválido.");
        } else if (servico.equals("compartilharcarteira")) {
            if (!cpf.matches("\\d{11}")) return erro(0, "CPF inválido.");
            if (filtra(colecao("carteiras"), Map.of("carteira", carteira), new JsonObject(), dono).size() == 0) return erro(0, "Carteira não encontrada.");
            boolean cliente = false;
            for (JsonElement m : dados.getAsJsonArray("membros")) cliente |= cpf.equals(m.getAsJsonObject().get("cpf").getAsString());
            data.addProperty("id", ++sequencia);
            data.addProperty("carteira", carteira);
            data.addProperty("cpf", cpf);
            data.add("nome", pedido.get("nome"));
            data.addProperty("codigo", cliente ? "" : UUID.randomUUID().toString().substring(0, 6).toUpperCase());
            data.addProperty("data", LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
            JsonObject novo = data.deepCopy();
            novo.addProperty("_dono", dono);
            compartilhamentos.add(novo);
        } else {
            boolean removeu = false;
            for (Iterator<JsonElement> it = compartilhamentos.iterator(); it.hasNext(); ) {
                JsonObject s = it.next().getAsJsonObject();
                if (texto(s, "carteira").equals(carteira) && texto(s, "cpf").equals(cpf)
                        && (servico.startsWith("remover") ? doMembro(s, dono) : cpf.equals(membro.get("cpf").getAsString()))) {
                    it.remove();
                    removeu = true;
                }
            }
            if (!removeu) return erro(0, "Compartilhamento não encontrado.");
        }
        return erro(1, "", data);
    }

    /** The first row of the collection for the card, without its owner. */
    private static JsonObject linha(String colecao, String carteira) {
        for (JsonElement e : colecao(colecao)) {
            if (texto(e.getAsJsonObject(), "carteira").equals(carteira)) {
                JsonObject copia = e.getAsJsonObject().deepCopy();
                copia.remove("_dono");
                return copia;
            }
        }
        return new JsonObject();
    }

    /** A new six-digit attendance token for the card, with its validity (seconds) and its QR code. */
    private static JsonObject token(String carteira) {
        JsonObject t = linha("tokensCarteira", carteira);
        t.remove("carteira");
        t.addProperty("token", String.format("%06d", new java.util.Random().nextInt(1000000)));
        t.addProperty("qrcode", qr(texto(t, "token")));
        return t;
    }

    /** The text as a QR code: a PNG, in base64. */
    private static String qr(String texto) {
        try {
            BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage imagem = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) imagem.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(imagem, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-page PDF (A4, Helvetica) showing the text in a line. */
    private static String pdf(String texto) {
        StringBuilder linha = new StringBuilder("BT /F1 16 Tf 50 780 Td (");
        for (char c : texto.toCharArray()) linha.append(c > 126 ? String.format("\\%03o", c & 0xFF) : "()\\".indexOf(c) >= 0 ? "\\" + c : String.valueOf(c));
        linha.append(") Tj ET");
        String[] objetos = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + linha.length() + ">>stream\n" + linha + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica/Encoding/WinAnsiEncoding>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objetos.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        return pdf + xref.toString() + "trailer<</Size 6/Root 1 0 R>>\nstartxref\n" + pdf.length() + "\n%%EOF\n";
    }

    private static String reais(double valor) {
        return String.format(BR, "R$ %,.2f", valor);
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

    /** A collection of the data (tests read what the app stored). */
    public static synchronized JsonArray colecao(String nome) {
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

    private static JsonObject erro(int result, String mensagem, JsonElement data) {
        JsonObject r = erro(result, mensagem);
        r.add("Data", data);
        return r;
    }

    private static JsonArray umaLista(JsonElement e) {
        JsonArray lista = new JsonArray();
        lista.add(e);
        return lista;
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
