/*
 * Reads every document of a multi-document YAML resource found through the system class loader.
 * Each one is converted into the requested type with Jackson, keeping document order.
 */
package com.ixnevia.automation.utils.core.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.yaml.snakeyaml.Yaml;

public final class YamlLoaderUtils {

    public static <T> List<T> loadYamlDataCollection(String yamlFile, Class<T> type) {
        Yaml yaml = new Yaml();
        ObjectMapper objectMapper = new ObjectMapper();
        List<T> yamlData = new ArrayList<>();

        try (InputStream yamlStream = ClassLoader.getSystemResourceAsStream(yamlFile)) {
            Iterable<Object> entries = yaml.loadAll(yamlStream);
            entries.forEach(e -> yamlData.add(objectMapper.convertValue(e, type)));
            return yamlData;
        } catch (Exception e) {
            throw new RuntimeException("Unable to load YAML data. Error: " + e.getMessage());
        }
    }

}
