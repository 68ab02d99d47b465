/*
 * Writes rows of strings as comma-separated lines to a wrapped Writer, quoting every non-null
 * field; close flushes and then closes that writer.
 */
package com.velbenor.dexterapps.debitcreditreminder.b;

import java.io.PrintWriter;
import java.io.Writer;

public final class CsvWriter {
    private PrintWriter writer;
    
    private char separator;
    
    private char quotechar;

    private char escapechar;
    
    private String lineEnd;
    
    public CsvWriter(Writer writer) {
      this(writer, "\n");
    }

    private CsvWriter(Writer writer,
        String lineEnd) {
      
      this.writer = new PrintWriter(writer);
      this.separator = ',';
      this.quotechar ='"';
      this.escapechar = '"';
      this.lineEnd = lineEnd;
    }

    public final void close() {
      writer.flush();
      writer.close();
    }
    
    /**
     * A null row writes nothing at all, not even a line end.
     */
    public final void writeLine(String[] nextLine) {
      if (nextLine == null) {
        return;
      }
      
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < nextLine.length; i++) {

        if (i != 0)
          sb.append(separator);
        
        String nextElement = nextLine[i];
        // A null field still gets its separator above but no quotes, so the row {a, null} is
        // written as "a", with nothing after the comma.
        if (nextElement == null) {
            continue;
        }
        
        if (quotechar != 0) 
          sb.append(quotechar);
          
        for (int j = 0; j < nextElement.length(); j++) {
          char nextChar = nextElement.charAt(j);
          // Quote and escape are both the double quote, so each quote inside a field is doubled:
          // a"b is written as "a""b".
          if (escapechar != 0 && nextChar == quotechar) { 
            sb.append(escapechar).append(nextChar);
          } else if (escapechar != 0 && nextChar == escapechar) {
            sb.append(escapechar).append(nextChar);
          } else {
              sb.append(nextChar);
          }
        }
          
        if (quotechar != 0)
          sb.append(quotechar);
        
      }
      
      sb.append(lineEnd);
        writer.write(sb.toString());
    }
}
