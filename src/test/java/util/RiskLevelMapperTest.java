/*
 * RiskLevelMapper ranks the server's risk levels so that list and home screens can compare them.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RiskLevelMapperTest {
    @Test
    public void ranksKnownLevelsInOrderAndUnknownAsZero() {
        assertEquals(1, RiskLevelMapper.levelOf("LOW"));
        assertEquals(2, RiskLevelMapper.levelOf("medium"));
        assertEquals(3, RiskLevelMapper.levelOf("High"));
        assertEquals(4, RiskLevelMapper.levelOf("CRITICAL"));
        assertEquals(0, RiskLevelMapper.levelOf("INFO"));
        assertEquals(0, RiskLevelMapper.levelOf(null));
        assertTrue(RiskLevelMapper.levelOf("CRITICAL") >= RiskLevelMapper.levelOf("HIGH"));
    }
}
