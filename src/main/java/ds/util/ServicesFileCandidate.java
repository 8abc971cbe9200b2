package ds.util;

/**
 * Candidate location of the services file, used when the file separator matches.
 */

final class ServicesFileCandidate
{
    public String separator;
    public String path;

    public ServicesFileCandidate(String separator, String path)
    {
        this.separator = separator;
        this.path = path;
    }
}
