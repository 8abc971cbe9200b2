/*
 * Wraps a path string so that two keys are equal when their non-empty segments match in order,
 * whatever mix of separators and surrounding slashes they use. splitSegments trims separators at
 * both ends, splits on both separator characters and drops empty segments. equals and hashCode
 * both use that segment list. Example: "/a//b/" gives [a, b], as does a\b.
 */
package ds.user.dialogs.restore.wizardpagemanager;

import java.util.ArrayList;
import java.util.List;

// Compares paths segment by segment, treating '\' and '/' alike
final class PathKey
  {
    private String path;
    
    public PathKey(String s)
    {
      this.path = s;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
      PathKey other = (PathKey)obj;
      
      List segments = splitSegments();
      List others = other.splitSegments();
      // A different segment count decides the result without comparing any text.
      if (segments.size() != others.size()) {
        return false;
      }
      for (int i = 0; i < segments.size(); i++)
      {
        String a = (String)segments.get(i);
        String b = (String)others.get(i);
        // Segments are compared case-sensitively.
        if (!a.equals(b)) {
          return false;
        }
      }
      return true;
    }
    
    private List splitSegments()
    {
      List segments = new ArrayList();
      String trimmed = trimSeparators();
      
      int start = 0;
      for (int i = 0; i < trimmed.length(); i++)
      {
        char c = trimmed.charAt(i);
        if ((c == '\\') || (c == '/'))
        {
          String part = trimmed.substring(start, i);
          segments.add(part);
          start = i + 1;
        }
      }
      String part = trimmed.substring(start);
      segments.add(part);
      
      List result = new ArrayList();
      for (String seg : (List<String>) segments) {
        if (!seg.isEmpty()) {
          result.add(seg);
        }
      }
      return result;
    }
    
    private String trimSeparators()
    {
      // The leading loops strip '/' first and then '\', so a mixed prefix such as /\/a keeps one
      // '/'. splitSegments then drops the empty segment this produces.
      String s = this.path;
      while (s.startsWith("/")) {
        s = s.substring(1);
      }
      while (s.startsWith("\\")) {
        s = s.substring(1);
      }
      while (s.endsWith("/")) {
        s = s.substring(0, s.length() - 1);
      }
      while (s.endsWith("\\")) {
        s = s.substring(0, s.length() - 1);
      }
      return s;
    }
    
    @Override
    public final int hashCode()
    {
      // The hash uses the path segments, so keys that are equal hash alike, for example "a/b"
      // and "a\b".
      return 161 + (this.path != null ? splitSegments().hashCode() : 0);
    }
  }
