/*
 * Checks the text helpers against fixed inputs and expected outputs: SQL lists and quoting,
 * semicolon CSV splitting, length-prefixed tag reading, column padding, a text-buffer receipt, and
 * date parsing and formatting. The tests share no state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;

/** Text rules that the queries, the back office files, the terminal answers and the tickets rest on. */
public class TextRulesTest {

    @Test
    public void sqlListsKeepNumbersAndQuoteText() {
        assertEquals("(12,7)", StringUtils2.toSqlList(new Object[]{12, 7}));
        // Text is quoted and an embedded single quote is doubled, so O'Neil becomes 'O''Neil',
        // while numbers stay bare.
        assertEquals("(1,'O''Neil')", StringUtils2.toSqlList(new Object[]{1, "O'Neil"}));
        assertEquals("'CB','ES''P'", StringUtils3.join(new String[]{"CB", "ES'P"}));
        // A null array gives an empty string, not an exception.
        assertEquals("", StringUtils3.join((Object[]) null));
        assertEquals("SELECT * FROM T WHERE A = 5 AND B = 6 ORDER BY A",
                SqlBuilder.interleave("SELECT * FROM T WHERE A = ", " AND B = ", " ORDER BY A", 5, 6).toString());
        assertEquals("x = 3 ;", SqlBuilder.wrapInt(3, "x = ", " ;"));
    }

    @Test
    public void csvLinesSplitOnSemicolonsOutsideQuotes() {
        // A quoted field keeps its semicolon, a doubled quote inside it reads as one quote, and
        // the trailing semicolon yields a final empty field.
        assertEquals(Arrays.asList("12", "Dupont; fils", "say \"hi\"", ""),
                StringUtils2.splitCsv("12;\"Dupont; fils\";\"say \"\"hi\"\"\";"));
    }

    @Test
    public void terminalAnswerTagsAreReadByTheirLength() {
        // Each tag is two letters, then a three-digit length, then that many characters: CA 002
        // "01", AE 002 "10", CB 008 "00012550".
        String answer = "CA00201AE00210CB00800012550";
        assertEquals("01", StringUtils2.getTagValue(answer, "CA"));
        assertEquals("10", StringUtils2.getTagValue(answer, "AE"));
        assertEquals("00012550", StringUtils2.getTagValue(answer, "CB"));
        assertNull(StringUtils2.getTagValue(answer, "CD"));
        // A length that is not all digits gives null.
        assertNull(StringUtils2.getTagValue("CA0x501", "CA"));
        // A length of 9 runs past the three characters left, so the result is null.
        assertNull(StringUtils2.getTagValue("CA00901", "CA"));
    }

    @Test
    public void ticketColumnsArePaddedToTheirWidth() {
        assertEquals("ab   |", StringUtils3.padToWidth(5, "ab") + "|");
        assertEquals("  1.50", StringUtils3.alignRight(6, "1.50", " "));
        assertEquals("-----", StringUtils3.fillTo(5, "", "-"));
        // Text wider than the width comes back unchanged, not cut.
        assertEquals("toolong", StringUtils3.padText(3, "toolong"));
        assertEquals("0042", StringUtils2.padLeft(4, "42", "0"));
    }

    @Test
    public void aTextBufferTicketReturnsItsText() throws Exception {
        ReceiptBuilder ticket = new ReceiptBuilder(PrinterModel.ZQ_320);
        ticket.println("TOTAL 15.50");
        // For this printer model the printer object is the byte buffer of the printed text.
        assertEquals("TOTAL 15.50", new String((byte[]) ticket.getPrinter()));
    }

    @Test
    public void databaseDatesAreRead() {
        assertEquals(LocalDate.of(2024, 3, 5), DateUtils.parseDate("2024-03-05T10:11:12"));
        assertEquals(LocalDateTime.of(2024, 3, 5, 10, 11, 12), DateUtils.parseDateTime("2024-03-05T10:11:12"));
        assertEquals(LocalDateTime.of(2024, 3, 5, 10, 11), DateUtils.parseDateTime("2024-03-05 10:11"));
        // A date with no time reads as midnight.
        assertEquals(LocalDate.of(2024, 3, 5).atStartOfDay(), DateUtils.parseDateTime("2024-03-05"));
        assertNull(DateUtils.parseDate(""));
        assertNull(DateUtils.parse("5 mars", "dd/MM/yyyy"));
        assertEquals("05/03/2024", DateUtils.format(LocalDate.of(2024, 3, 5), "dd/MM/yyyy"));
        assertArrayEquals(new int[]{5, 3, 2024}, StringUtils2.parseDateParts("05/03/2024"));
    }
}
