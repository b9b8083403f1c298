/*
 * Reads the UTF-8 file named by the first command-line argument, parses it with WsDocParser.parse
 * and prints the resulting WsDoc as indented JSON. Jackson is set to serialize fields only, with
 * getter detection switched off, and to write dates as year-month-day.
 */
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.lansavia.shesu.wsdoc.WsDoc;
import com.lansavia.shesu.wsdoc.parser.WsDocParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

/**
 * 读取命令行给出的 UTF-8 文书文件，解析后以 JSON 打印全部要素。
 */
public class PrintWsDoc {

    public static void main(String[] args) throws Exception {
        // Needs at least one argument; without it args[0] throws before any file is read.
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        WsDoc doc = WsDocParser.parse(text);
        // 要素都是公有字段：只读字段，不读 getter
        ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd"))
            .enable(SerializationFeature.INDENT_OUTPUT);
        System.out.println(mapper.writeValueAsString(doc));
    }
}
