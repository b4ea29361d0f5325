/*
 * Checks that Jackson can build PpodEvent and LogEvent from JSON, including a nested map and a
 * boolean flag, and that each field reads back through its getter.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.LogEvent;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.PpodEvent;

class EventJsonTest {

    private final ObjectMapper mapper = new ObjectMapper();

    @Test
    void eventsAreReadThroughTheirBuilders() throws Exception {
        PpodEvent ppodEvent = mapper.readValue("{\"subject\":\"alice\",\"action\":\"EXPORT\","
            + "\"security\":true,\"additionalInfo\":{\"rows\":3}}", PpodEvent.class);
        assertThat(ppodEvent.getSubject()).isEqualTo("alice");
        assertThat(ppodEvent.getAction()).isEqualTo("EXPORT");
        assertThat(ppodEvent.isSecurity()).isTrue();
        assertThat(ppodEvent.getAdditionalInfo()).containsEntry("rows", 3);

        LogEvent logEvent = mapper.readValue("{\"userLogin\":\"bob\",\"message\":\"нет прав\","
            + "\"type\":\"PPOD\",\"security\":false}", LogEvent.class);
        assertThat(logEvent.getUserLogin()).isEqualTo("bob");
        assertThat(logEvent.getMessage()).isEqualTo("нет прав");
        // The JSON property type with the value PPOD comes back from getApplicationType as "2", so
        // the JSON name and value differ from what the getter returns.
        assertThat(logEvent.getApplicationType()).isEqualTo("2");
        assertThat(logEvent.getSecurity()).isFalse();
    }
}
