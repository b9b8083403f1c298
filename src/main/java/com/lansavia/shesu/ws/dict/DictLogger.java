/*
 * Wraps a log4j Logger for a dictionary, using the logger already registered under the dictionary
 * name if one exists and the DictLogger class logger otherwise. warnKey reports each missing key
 * only the first time this instance sees it.
 */
package com.lansavia.shesu.ws.dict;

import java.util.HashSet;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class DictLogger
{
    protected String dict_name = null;
    protected Logger logger = null;
    protected HashSet<String> setKeys = new HashSet<String>();

    public DictLogger(String dictName)
    {
        dict_name = dictName;
        logger = LogManager.exists(dictName);
        if (logger == null) logger = Logger.getLogger(DictLogger.class);
    }

    public void warnKey(String dictKey)
    {
        // HashSet.add returns false for a key already recorded, which suppresses the repeat.
        if (setKeys.add(dictKey))
        {
            StringBuilder log = new StringBuilder(100);
            log.append(dict_name).append(" not found '").append(dictKey).append("'");
            warn(log.toString());
        }
    }

    public void debug(String log)
    {
        logger.debug(log);
    }

    public void info(String log)
    {
        logger.info(log);
    }

    public void warn(String log)
    {
        logger.warn(log);
    }

    public void error(String log)
    {
        logger.error(log);
    }

    public void fatal(String log)
    {
        logger.fatal(log);
    }
}
