package org.ixvevex.ui;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.eclipse.core.runtime.IPath;
import org.ixvevex.engine.DescriptorBuilder;
import org.ixvevex.engine.OperatorDescriptor;
import org.ixvevex.util.Digester;

/**
 * Static cache of operator descriptors per classpath location. cache maps a digest key to its
 * CacheEntry, locations maps a location URI to that key, and updatedKeys holds keys that save must
 * write. All three must be changed together. The maps are unsynchronized, so calls must come from
 * a single thread.
 */
public class DiskCache
{    
    private static final HashMap cache = new HashMap();
    private static final HashSet updatedKeys = new HashSet();

    private static HashMap locations = new HashMap();
    
    // reads stored objects from disk
    public static final void load()
    {
        // get the base directory
        IPath stateLocation = AlgorithmEditorPlugin.getDefault().getStateLocation();
        
        // find the cachefiles inside the state directory
        File stateDirectory = stateLocation.toFile();
        // Only files ending in .cache with exactly four hyphens in the name are read; other files
        // in the state directory are ignored.
        File[] cacheFiles = stateDirectory.listFiles(new FileFilter()
        {
            public boolean accept(File f)
            {
                if (f.getName().endsWith(".cache") && StringUtils.countMatches(f.getName(), "-")==4)
                {
                    return true;
                }
                else
                {
                    return false;
                } // else
            } // accept
        });
        
        // load and deserialize the cachefiles to memory
        for (int i = 0; i < cacheFiles.length; i++)
        {
            // resolve the filesystem location of this file
            IPath cacheLocation = stateLocation.append(cacheFiles[i].getName());
            
            // convert to file ref
            File cacheFile = cacheLocation.toFile();
            
            // abstract the hashkey from the filename
            String key = StringUtils.substringBeforeLast(cacheFile.getName(), ".");
            
            // try to load in object
            try (ObjectInputStream stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(cacheFile))))
            {
                // Each file holds one serialized CacheEntry. An unreadable or incompatible file is
                // only logged, and the remaining files still load.
                CacheEntry cacheEntry = (CacheEntry)stream.readObject();
                
                // put it into the cache
                cache.put(key, cacheEntry);
                // The stored location becomes the lookup key, so an entry is found again only for
                // a URI equal to the one it was saved under.
                locations.put(cacheEntry.location, key);
            }
            catch (Exception ex)
            {
                UILog.error("error reading cachefile "+cacheFile.getName());
            } // catch
        } // for i
    }
    
    // writes changed objects to disk
    public static final void save()
    {
        // get the base directory
        IPath stateLocation = AlgorithmEditorPlugin.getDefault().getStateLocation();
        
        // Only entries rebuilt in this session are written. Entries loaded from disk and left
        // unchanged are not rewritten. updatedKeys is not emptied here, so a second save writes
        // the same entries again.
        Iterator it = updatedKeys.iterator();
        while (it.hasNext())
        {
            String key = (String)it.next();
            CacheEntry cacheEntry = (CacheEntry)cache.get(key);
            
            // resolve full filesystem path for this object
            IPath cacheLocation = stateLocation.append(key+".cache");
            
            // construct file ref
            File cachefile = cacheLocation.toFile();
            
            // try to write out entry
            // Each entry goes to <key>.cache in the plugin state directory and overwrites the
            // earlier file; a failed write leaves no partial file.
            try (ObjectOutputStream stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(cachefile))))
            {
                stream.writeObject(cacheEntry);
                UILog.debug("updated cachefile "+cachefile.getName());
            }
            catch (IOException iox)
            {
                UILog.error("error writing cachefile "+cachefile.getName());
                cachefile.delete();
            }
        } // while i
    } // save()
    
    // clears the entire cache
    public static final void clear()
    {
        // Only memory is cleared; cache files stay on disk and are read back by the next load.
        cache.clear();
        updatedKeys.clear();
        locations.clear();
    } // clear()
    
    // clears the cache entry defined by location
    public static final void clear(URI location)
    {
        // Locations that are not cached are ignored.
        if (locations.containsKey(location))
        {
            String key = (String)locations.get(location);
            cache.remove(key);
            updatedKeys.remove(key);
            locations.remove(location);
        } // if
    } // clear()
            
    /**
     * @param location points to a directory or archive to cache
     * @param srcLocations points to the corresponding sourcedirs
     */
    public static final void refresh(URI location, URI[] srcLocations)
    {
        // Clearing first also bypasses the archive modification-stamp shortcut, because no entry
        // is left to compare against.
        clear(location);
        findDescriptors(location, srcLocations, true);
    }
    
    public static final OperatorDescriptor[] findDescriptors(URI location, URI[] srcLocations)
    {
        return findDescriptors(location, srcLocations, false);
    }
    
    public static final OperatorDescriptor[] findDescriptors(URI location, URI[] srcLocations, boolean forceRefresh)
    {
        if (!forceRefresh)
        {
            // if in cache, return
            if (locations.containsKey(location))
            {
                UILog.debug("cache hit for "+location);
                return ((CacheEntry)cache.get(locations.get(location))).toArray();
            }
            else
            {
                UILog.debug("cache miss for "+location);
                return findDescriptors(location, srcLocations, true);
            }
        }
        else
        {
            // level entry assumed to be a directory
            String path = location.toString();
            // Directories are recognised only by a trailing slash, and archives only by a
            // case-sensitive .jar or .zip ending. Any other location gets an empty array and no
            // entry, so it misses the cache on every call.
            if (path.endsWith("/"))
            {
                UILog.debug("updating cache for "+location);
                updateFromDirectory(location, srcLocations);
                return ((CacheEntry)cache.get(locations.get(location))).toArray();
            }
            
            // level entry assumed to be a jarfile or zipfile
            else if (path.endsWith(".jar") || path.endsWith(".zip"))
            {
                UILog.debug("updating cache for "+location);
                updateFromZipfile(location, srcLocations);
                // If updateFromZipfile skipped the archive because of its stamp, the existing
                // entry is returned unchanged.
                return ((CacheEntry)cache.get(locations.get(location))).toArray();
            }
            
            // everything else is ignored
            else
            {
                UILog.debug("ignoring unknown descriptor location "+location);
                return new OperatorDescriptor[0];
            } // else
        }
    } // findDescriptors()
    
    private static final void updateFromDirectory(URI location, URI[] srcLocations)
    {
        
        // collect [try to] all descriptors inside of this directory
        File toplevel = new File(location);
        // Breadth-first walk: a directory adds its children to the tail of the queue, and the head
        // is removed only after it has been processed.
        LinkedList queue = new LinkedList();
        HashSet set = new HashSet();
        queue.add(toplevel);
        
        // loop until queue is empty
        while (!queue.isEmpty())
        {
            // get the first queued file
            File next = (File)queue.getFirst();
            if (next.isDirectory())
            {
                // add the contents (directories or files)
                File[] children = next.listFiles();
                for (int i = 0; children != null && i < children.length; i++)
                {
                    queue.add(children[i]);
                }                
            }
            else if (next.getName().endsWith(".descriptor"))
            {
                // try to build an OperatorDescriptor from the descriptor file
                try (FileInputStream stream = new FileInputStream(next))
                {
                    OperatorDescriptor desc = DescriptorBuilder.build(stream);
                    // Each descriptor records the scanned root together with the first source
                    // folder that holds both the .java and the .descriptor file of its bean class,
                    // or null.
                    desc.setLocation(location, findSourceLocation(desc, srcLocations));
                    set.add(desc);
                }
                catch (Exception ex)
                {
                    UILog.warn("cannot load descriptor "+next, ex);
                }
            } // if next
            
            // throw away the processed file
            queue.removeFirst();
        } // while
       
        // create a new cache entry for this directory
        String key = Digester.getDigest(location.toString());
        // The key is a digest of the location string, so rescanning the same location replaces its
        // entry and its file instead of adding new ones.
        CacheEntry newEntry = new CacheEntry(location, key, set.toArray());
        cache.put(key, newEntry);
        locations.put(location, key);
        // Marks the entry so that the next save writes it.
        updatedKeys.add(key);
    }
    
    private static final void updateFromZipfile(URI location, URI[] srcLocations)
    {
        // should we really scan the zipfile?
        // if preference found, check if we really really have to proceed
        boolean useStamp = AlgorithmEditorPlugin.getDefault().getPreferenceStore().getBoolean("org.ixvevex.ui.prefs.UseModificationStampForJarfiles");
        if (useStamp)
        {
            CacheEntry entry = (CacheEntry)cache.get(locations.get(location));
            if (entry != null)
            {
                // The comparison is against the entry's creation time. An archive last modified
                // before the previous scan is skipped; one modified after it is rescanned. A
                // missing file reports 0 and is skipped as well.
                if (new File(location).lastModified() < entry.lastModified)
                {
                    // hey stop!
                    UILog.debug("skipping examination of "+location+" because of older modification date");
                    return;
                }
            }
        } // useStamp
        
        // collect [try to] all descriptors inside this archive
        HashSet set = new HashSet();
        ZipFile zipfile = null;
        try
        {
            // If the archive cannot be opened, the set stays empty and an empty entry is still
            // cached for this location.
            zipfile = new ZipFile(new File(location));
        }
        catch (IOException iox)
        {
            UILog.error("error accessing zipfile at "+location);
        }
        if (zipfile != null)        
        {
            Enumeration enumeration = zipfile.entries();
            while (enumeration.hasMoreElements())
            {
                // get an entry
                ZipEntry entry = (ZipEntry)enumeration.nextElement();
                
                // try to build an OperatorDescriptor from the descriptor entry
                if (entry.getName().endsWith(".descriptor"))
                {
                    try
                    {
                        // Each descriptor is addressed by a jar URI, e.g.
                        // jar:file:/lib/ops.jar!/org/x/Op.descriptor; zipfile itself is only used
                        // to list the entries.
                        URI uri = new URI("jar", location.toString()+"!/"+entry.getName(), null);
                        OperatorDescriptor desc = DescriptorBuilder.build(uri);
                        desc.setLocation(location, findSourceLocation(desc, srcLocations));
                        set.add(desc);
                    }
                    catch (Exception ex)
                    {
                        UILog.warn("cannot load descriptor "+entry+" from "+location, ex);
                    }
                }
            } // while enumeration
            
            // release the archive
            try
            {
                zipfile.close();
            }
            catch (IOException iox)
            {
                UILog.error("error closing zipfile at "+location);
            }
        }
        
        // create a new cache entry for this archive
        String key = Digester.getDigest(location.toString());
        CacheEntry newEntry = new CacheEntry(location, key, set.toArray());
        cache.put(key, newEntry);
        locations.put(location, key);
        updatedKeys.add(key);
    }
    
    private static final URI findSourceLocation(OperatorDescriptor desc, URI[] srcLocations)
    {
        // Returns the first source folder, in the given order, that holds both files; null if none
        // does or if the array is empty. Folder URIs must end with a slash, because paths are
        // joined by plain concatenation, e.g. file:/p/src/ + org/x/Op + .java.
        for (int i = 0; i < srcLocations.length; i++)
        {
            // the classname maps to the source and descriptor files
            String srcPath    = StringUtils.replace(desc.getBeanClassName(), ".", "/");
            String descPath   = StringUtils.replace(desc.getBeanClassName(), ".", "/");
            URI srcLoc  = URI.create(srcLocations[i].toString()+srcPath+".java");
            URI descLoc = URI.create(srcLocations[i].toString()+descPath+".descriptor");
            
            // if the files exist, return this location
            if (new File(srcLoc).exists() && new File(descLoc).exists()) 
            {
                return srcLocations[i];
            }
        }
        
        return null;
    }
    
    /**
     * @param path the parent path
     * @param file the descriptor file; full path form
     */
    private static final String guessJavaClass(File path, File file)
    {
        // remove the parent
        String name = StringUtils.replaceOnce(file.getAbsolutePath(), path.getAbsolutePath(), "");
        
        // remove heading filesystem separator
        name = StringUtils.replaceOnce(name, SystemUtils.FILE_SEPARATOR, "");
        
        // replace filesystem separators
        name = StringUtils.replace(name, SystemUtils.FILE_SEPARATOR, ".");
        
        // return the part before .descriptor
        return name.substring(0, name.lastIndexOf(".descriptor"));
    } // guessJavaClass()
    
    /**
     * @param entry the descriptor entry; zip path form
     */
    private static final String guessJavaClass(ZipEntry entry)
    {
        // replace path separators
        String name = StringUtils.replace(entry.getName(), "/", ".");
        
        // cut the .descriptor
        return name.substring(0, name.lastIndexOf(".descriptor"));
    }
    
    /**
     * Inner class encapsulating one cache entry
     */
    private static class CacheEntry
    implements Serializable
    {
        private String  key          = null;
        private URI     location     = null;
        /**
         * Set when the entry is created and kept through serialization; the archive stamp check
         * compares against it.
         */
        private long    lastModified = System.currentTimeMillis();
        private HashSet set          = new HashSet();
        
        /**
         * Descriptors are copied into the entry's own set, which collapses duplicates by equals.
         */
        private CacheEntry(URI location, String key, Object[] descriptors)
        {
            this.key = key;
            this.location = location;
            for (int i = 0; i < descriptors.length; i++)
            {
                set.add(descriptors[i]);
            }
        } // initialisator
       
        private OperatorDescriptor[] toArray()
        {
            return (OperatorDescriptor[])set.toArray(new OperatorDescriptor[set.size()]);
        }
    } // inner class CacheEntry
} // class DiskCache
